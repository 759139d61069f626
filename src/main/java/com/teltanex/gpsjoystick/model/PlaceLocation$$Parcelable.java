/*
 * Turns a PlaceLocation into parcel data and back with the Parceler library, so favourite places
 * can move between components. writeToParcel starts a new IdentityCollection and hands off to the
 * static write. Read walks the same layout and uses the identity int at the front to tell a first
 * occurrence from a back-reference. Because the field layout is fixed, any field added to
 * PlaceLocation must be written and read at the same position in both methods.
 */
package com.teltanex.gpsjoystick.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class PlaceLocation$$Parcelable implements Parcelable, ParcelWrapper<PlaceLocation> {
    public static final Parcelable.Creator<PlaceLocation$$Parcelable> CREATOR = new PlaceLocationParcelableCreator();
    private PlaceLocation placeLocation;

    public PlaceLocation$$Parcelable(PlaceLocation placeLocation) {
        this.placeLocation = placeLocation;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        write(this.placeLocation, parcel, flags, new IdentityCollection());
    }

    /**
     * Writes an identity int first; a repeat of an instance in the same pass is that int alone.
     * Fields follow in the order read consumes them: id, name, address, latitude, longitude,
     * altitude, sort order.
     */
    public static void write(PlaceLocation placeLocation, Parcel parcel, int flags, IdentityCollection identityMap) {
        // getKey returns -1 for an instance not yet written in this pass; any other value is its
        // earlier identity.
        int identity = identityMap.getKey(placeLocation);
        if (identity != -1) {
            parcel.writeInt(identity);
            return;
        }
        parcel.writeInt(identityMap.put(placeLocation));
        parcel.writeInt(placeLocation.getId());
        parcel.writeString(placeLocation.getName());
        parcel.writeString(placeLocation.getAddress());
        parcel.writeDouble(placeLocation.getLatitude());
        parcel.writeDouble(placeLocation.getLongitude());
        parcel.writeDouble(placeLocation.getAltitude());
        parcel.writeInt(placeLocation.getSortOrder());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public PlaceLocation getParcel() {
        return this.placeLocation;
    }

    public static PlaceLocation read(Parcel parcel, IdentityCollection identityMap) {
        PlaceLocation placeLocation;
        int parcelIdentity = parcel.readInt();
        if (!identityMap.containsKey(parcelIdentity)) {
            // Reserving first marks the place as under construction, and an identity that is still
            // reserved when met again ends in the exception below.
            int key = identityMap.reserve();
            // The chained calls run in order, so fields are read in the order write put them.
            PlaceLocation created = PlaceLocation.builder()
                    .setId(parcel.readInt())
                    .setName(parcel.readString())
                    .setAddress(parcel.readString())
                    .setLatitude(parcel.readDouble())
                    .setLongitude(parcel.readDouble())
                    .setAltitude(parcel.readDouble())
                    .setSortOrder(parcel.readInt())
                    .build();
            identityMap.put(key, created);
            // Both the reserved key and the written identity now map to the new instance.
            identityMap.put(parcelIdentity, created);
            placeLocation = created;
        } else if (!identityMap.isReserved(parcelIdentity)) {
            placeLocation = (PlaceLocation) identityMap.get(parcelIdentity);
        } else {
            // This branch is reached only when the identity is known but still reserved, meaning
            // the instance is met again before it was finished.
            throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
        }
        return placeLocation;
    }
}

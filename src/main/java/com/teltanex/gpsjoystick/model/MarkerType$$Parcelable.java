/*
 * Turns a MarkerType into parcel data and back with the Parceler library. The static write and
 * read carry an IdentityCollection, so an instance repeated within one pass is written once and
 * read back as the same object. Every field is an int or a string, so no presence markers are
 * needed. A null description or icon URL passes through writeString and readString as null.
 */
package com.teltanex.gpsjoystick.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class MarkerType$$Parcelable implements Parcelable, ParcelWrapper<MarkerType> {
    /**
     * Android looks up this static field by name to rebuild the wrapper from a parcel.
     */
    public static final Parcelable.Creator<MarkerType$$Parcelable> CREATOR = new MarkerTypeParcelableCreator();
    private MarkerType markerType;

    public MarkerType$$Parcelable(MarkerType markerType) {
        this.markerType = markerType;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // Each call starts a new identity map, so back-references never span two writes.
        write(this.markerType, parcel, flags, new IdentityCollection());
    }

    /**
     * Writes an identity int first; a repeat of an instance in the same pass is that int alone.
     * Fields follow in the order read consumes them: id, name, description, iconUrl, order, count.
     */
    public static void write(MarkerType markerType, Parcel parcel, int flags, IdentityCollection identityMap) {
        int identity = identityMap.getKey(markerType);
        if (identity != -1) {
            parcel.writeInt(identity);
            return;
        }
        parcel.writeInt(identityMap.put(markerType));
        parcel.writeInt(markerType.getId());
        parcel.writeString(markerType.getName());
        parcel.writeString(markerType.getDescription());
        parcel.writeString(markerType.getIconUrl());
        parcel.writeInt(markerType.getOrder());
        parcel.writeInt(markerType.getCount());
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so the content flags are 0.
        return 0;
    }

    @Override
    public MarkerType getParcel() {
        return this.markerType;
    }

    public static MarkerType read(Parcel parcel, IdentityCollection identityMap) {
        MarkerType markerType;
        int parcelIdentity = parcel.readInt();
        // An unknown identity marks a first occurrence, and its field data follows directly in the
        // parcel.
        if (!identityMap.containsKey(parcelIdentity)) {
            int key = identityMap.reserve();
            // The chained calls run in order, so fields are read in the order write put them.
            MarkerType created = MarkerType.builder()
                    .id(parcel.readInt())
                    .name(parcel.readString())
                    .description(parcel.readString())
                    .iconUrl(parcel.readString())
                    .order(parcel.readInt())
                    .count(parcel.readInt())
                    .build();
            identityMap.put(key, created);
            identityMap.put(parcelIdentity, created);
            markerType = created;
        } else if (!identityMap.isReserved(parcelIdentity)) {
            // An identity that is already filled in refers back to an instance read earlier in
            // this pass.
            markerType = (MarkerType) identityMap.get(parcelIdentity);
        } else {
            throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
        }
        return markerType;
    }
}

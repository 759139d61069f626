/*
 * Turns a Coordinate into parcel data and back with the Parceler library. The constructor and
 * writeToParcel wrap one coordinate for Android. The static write and read take an
 * IdentityCollection, so a caller such as Route$$Parcelable can share one map over a whole object
 * graph. Read must consume values in exactly the order write produced them.
 */
package com.teltanex.gpsjoystick.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class Coordinate$$Parcelable implements Parcelable, ParcelWrapper<Coordinate> {
    public static final Parcelable.Creator<Coordinate$$Parcelable> CREATOR = new CoordinateParcelableCreator();
    private Coordinate coordinate;

    public Coordinate$$Parcelable(Coordinate coordinate) {
        this.coordinate = coordinate;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // Each call starts a fresh identity map, so repeats are recognised only within this one
        // write pass.
        write(this.coordinate, parcel, flags, new IdentityCollection());
    }

    /**
     * Writes an identity int first; a repeat of an instance in the same pass is that int alone.
     * Then latitude, longitude, a presence int (-1 for null) followed by altitude when present,
     * and name.
     */
    public static void write(Coordinate coordinate, Parcel parcel, int flags, IdentityCollection identityMap) {
        int identity = identityMap.getKey(coordinate);
        if (identity != -1) {
            parcel.writeInt(identity);
            return;
        }
        parcel.writeInt(identityMap.put(coordinate));
        parcel.writeDouble(coordinate.getLatitude());
        parcel.writeDouble(coordinate.getLongitude());
        Double altitude = coordinate.getAltitude();
        if (altitude == null) {
            parcel.writeInt(-1);
        } else {
            parcel.writeInt(1);
            parcel.writeDouble(altitude);
        }
        parcel.writeString(coordinate.getName());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public Coordinate getParcel() {
        return this.coordinate;
    }

    public static Coordinate read(Parcel parcel, IdentityCollection identityMap) {
        Coordinate coordinate;
        int parcelIdentity = parcel.readInt();
        if (!identityMap.containsKey(parcelIdentity)) {
            // The slot is reserved before any field is read, which marks the coordinate as under
            // construction until put fills the slot.
            int key = identityMap.reserve();
            double latitude = parcel.readDouble();
            double longitude = parcel.readDouble();
            // Mirrors write: a negative presence int means null, with no double after it, while 1
            // is followed by the altitude.
            Double altitude = parcel.readInt() < 0 ? null : parcel.readDouble();
            String name = parcel.readString();
            Coordinate created = Coordinate.builder()
                    .latitude(latitude)
                    .longitude(longitude)
                    .altitude(altitude)
                    .name(name)
                    .build();
            identityMap.put(key, created);
            // Storing the instance under the written identity lets later back-references in the
            // same parcel resolve to this instance.
            identityMap.put(parcelIdentity, created);
            coordinate = created;
        } else if (!identityMap.isReserved(parcelIdentity)) {
            // A known, finished identity is a back-reference, so the earlier instance is returned
            // instead of a copy.
            coordinate = (Coordinate) identityMap.get(parcelIdentity);
        } else {
            throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
        }
        return coordinate;
    }
}

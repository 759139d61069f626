/*
 * Rebuilds a Coordinate$$Parcelable from a parcel using a fresh IdentityCollection per top-level
 * read, so identity ints are resolved only within that one payload. newArray hands the framework a
 * typed array of the requested size.
 */
package com.teltanex.gpsjoystick.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;

final class CoordinateParcelableCreator implements Parcelable.Creator<Coordinate$$Parcelable> {
    @Override
    public Coordinate$$Parcelable createFromParcel(Parcel parcel) {
        return new Coordinate$$Parcelable(Coordinate$$Parcelable.read(parcel, new IdentityCollection()));
    }

    @Override
    public Coordinate$$Parcelable[] newArray(int size) {
        return new Coordinate$$Parcelable[size];
    }
}

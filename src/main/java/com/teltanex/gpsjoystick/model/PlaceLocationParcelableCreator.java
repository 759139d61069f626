/*
 * Android creator for PlaceLocation$$Parcelable; every createFromParcel call reads with a fresh
 * IdentityCollection, so identity references resolve only within that single payload, and newArray
 * allocates the typed array.
 */
package com.teltanex.gpsjoystick.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;

final class PlaceLocationParcelableCreator implements Parcelable.Creator<PlaceLocation$$Parcelable> {
    @Override
    public PlaceLocation$$Parcelable createFromParcel(Parcel parcel) {
        return new PlaceLocation$$Parcelable(PlaceLocation$$Parcelable.read(parcel, new IdentityCollection()));
    }

    @Override
    public PlaceLocation$$Parcelable[] newArray(int size) {
        return new PlaceLocation$$Parcelable[size];
    }
}

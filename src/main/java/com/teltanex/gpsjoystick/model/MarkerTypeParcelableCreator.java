/*
 * Android creator for MarkerType$$Parcelable, reading each parcel with its own new
 * IdentityCollection so identity ints never carry over between reads; newArray gives the typed
 * array the framework requests.
 */
package com.teltanex.gpsjoystick.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;

final class MarkerTypeParcelableCreator implements Parcelable.Creator<MarkerType$$Parcelable> {
    @Override
    public MarkerType$$Parcelable createFromParcel(Parcel parcel) {
        return new MarkerType$$Parcelable(MarkerType$$Parcelable.read(parcel, new IdentityCollection()));
    }

    @Override
    public MarkerType$$Parcelable[] newArray(int size) {
        return new MarkerType$$Parcelable[size];
    }
}

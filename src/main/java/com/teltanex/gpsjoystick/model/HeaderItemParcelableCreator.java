/*
 * Android creator for HeaderItem$$Parcelable; each createFromParcel starts a new
 * IdentityCollection, so repeated-instance references resolve only inside that read, and newArray
 * supplies the typed array.
 */
package com.teltanex.gpsjoystick.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;

final class HeaderItemParcelableCreator implements Parcelable.Creator<HeaderItem$$Parcelable> {
    @Override
    public HeaderItem$$Parcelable createFromParcel(Parcel parcel) {
        return new HeaderItem$$Parcelable(HeaderItem$$Parcelable.read(parcel, new IdentityCollection()));
    }

    @Override
    public HeaderItem$$Parcelable[] newArray(int size) {
        return new HeaderItem$$Parcelable[size];
    }
}

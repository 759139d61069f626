/*
 * Rebuilds an Application$$Parcelable from a parcel, giving read a new IdentityCollection each
 * time, and makes arrays of the asked size.
 */
package com.teltanex.gpsjoystick.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;

final class ApplicationParcelableCreator implements Parcelable.Creator<Application$$Parcelable> {
    @Override
    public Application$$Parcelable createFromParcel(Parcel parcel) {
        return new Application$$Parcelable(Application$$Parcelable.read(parcel, new IdentityCollection()));
    }

    @Override
    public Application$$Parcelable[] newArray(int size) {
        return new Application$$Parcelable[size];
    }
}

/*
 * Rebuilds Route$$Parcelable wrappers when Android reads them from a parcel; each read starts with
 * a fresh IdentityCollection, so no state carries over between reads, and newArray only allocates.
 */
package com.teltanex.gpsjoystick.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;

final class RouteParcelableCreator implements Parcelable.Creator<Route$$Parcelable> {
    @Override
    public Route$$Parcelable createFromParcel(Parcel parcel) {
        return new Route$$Parcelable(Route$$Parcelable.read(parcel, new IdentityCollection()));
    }

    @Override
    public Route$$Parcelable[] newArray(int size) {
        return new Route$$Parcelable[size];
    }
}

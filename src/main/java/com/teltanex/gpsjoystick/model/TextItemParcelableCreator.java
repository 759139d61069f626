/*
 * Rebuilds TextItem$$Parcelable wrappers when Android reads them from a parcel; each read starts
 * with a fresh IdentityCollection, so no state carries over between reads, and newArray only
 * allocates.
 */
package com.teltanex.gpsjoystick.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;

final class TextItemParcelableCreator implements Parcelable.Creator<TextItem$$Parcelable> {
    @Override
    public TextItem$$Parcelable createFromParcel(Parcel parcel) {
        return new TextItem$$Parcelable(TextItem$$Parcelable.read(parcel, new IdentityCollection()));
    }

    @Override
    public TextItem$$Parcelable[] newArray(int size) {
        return new TextItem$$Parcelable[size];
    }
}

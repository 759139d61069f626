/*
 * Moves a HeaderItem across an Android Parcel as an identity number followed, the first time it is
 * seen, by its name. write and read share a per-pass IdentityCollection. A repeat of the same
 * instance is written as its number only and resolves to the already built object on read.
 */
package com.teltanex.gpsjoystick.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class HeaderItem$$Parcelable implements Parcelable, ParcelWrapper<HeaderItem> {
    public static final Parcelable.Creator<HeaderItem$$Parcelable> CREATOR = new HeaderItemParcelableCreator();
    private HeaderItem headerItem;

    public HeaderItem$$Parcelable(HeaderItem headerItem) {
        this.headerItem = headerItem;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        write(this.headerItem, parcel, flags, new IdentityCollection());
    }

    public static void write(HeaderItem headerItem, Parcel parcel, int flags, IdentityCollection identityMap) {
        int identity = identityMap.getKey(headerItem);
        // -1 from getKey means not yet written in this pass; any other number is written alone,
        // with no name after it.
        if (identity != -1) {
            parcel.writeInt(identity);
            return;
        }
        parcel.writeInt(identityMap.put(headerItem));
        parcel.writeString(headerItem.getName());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public HeaderItem getParcel() {
        return this.headerItem;
    }

    public static HeaderItem read(Parcel parcel, IdentityCollection identityMap) {
        HeaderItem headerItem;
        int parcelIdentity = parcel.readInt();
        if (!identityMap.containsKey(parcelIdentity)) {
            // A fresh key is reserved before create runs and filled afterwards, together with the
            // parcel's number, so later references to that number resolve to this instance.
            int key = identityMap.reserve();
            HeaderItem created = HeaderItem.create(parcel.readString());
            identityMap.put(key, created);
            identityMap.put(parcelIdentity, created);
            headerItem = created;
        } else if (!identityMap.isReserved(parcelIdentity)) {
            headerItem = (HeaderItem) identityMap.get(parcelIdentity);
        } else {
            throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
        }
        return headerItem;
    }
}

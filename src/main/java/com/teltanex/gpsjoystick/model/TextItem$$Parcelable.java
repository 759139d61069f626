/*
 * Moves a TextItem across an Android Parcel as an identity number followed, the first time it is
 * seen, by its text. write and read share a per-pass IdentityCollection. A repeated instance is
 * written as its number only and read back as the object built earlier.
 */
package com.teltanex.gpsjoystick.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class TextItem$$Parcelable implements Parcelable, ParcelWrapper<TextItem> {
    public static final Parcelable.Creator<TextItem$$Parcelable> CREATOR = new TextItemParcelableCreator();
    private TextItem textItem;

    public TextItem$$Parcelable(TextItem textItem) {
        this.textItem = textItem;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        write(this.textItem, parcel, flags, new IdentityCollection());
    }

    public static void write(TextItem textItem, Parcel parcel, int flags, IdentityCollection identityMap) {
        int identity = identityMap.getKey(textItem);
        // Any key other than -1 means this instance was already written in this pass, so its
        // number alone stands in for it.
        if (identity != -1) {
            parcel.writeInt(identity);
            return;
        }
        parcel.writeInt(identityMap.put(textItem));
        parcel.writeString(textItem.getText());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public TextItem getParcel() {
        return this.textItem;
    }

    public static TextItem read(Parcel parcel, IdentityCollection identityMap) {
        TextItem textItem;
        int parcelIdentity = parcel.readInt();
        if (!identityMap.containsKey(parcelIdentity)) {
            int key = identityMap.reserve();
            TextItem created = TextItem.create(parcel.readString());
            identityMap.put(key, created);
            identityMap.put(parcelIdentity, created);
            textItem = created;
        } else if (!identityMap.isReserved(parcelIdentity)) {
            // A known number that is no longer reserved maps to a finished instance, which is
            // returned as is; the parcel holds no text for it at this point.
            textItem = (TextItem) identityMap.get(parcelIdentity);
        } else {
            throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
        }
        return textItem;
    }
}

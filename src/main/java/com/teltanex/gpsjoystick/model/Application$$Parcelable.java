/*
 * Moves an Application across an Android Parcel as an identity number followed, the first time it
 * is seen, by its name and package name. write and read each take an IdentityCollection that lasts
 * for one pass. A value met again in the same pass is written as its number alone and is read back
 * as the instance already built.
 */
package com.teltanex.gpsjoystick.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class Application$$Parcelable implements Parcelable, ParcelWrapper<Application> {
    public static final Parcelable.Creator<Application$$Parcelable> CREATOR = new ApplicationParcelableCreator();
    private Application application;

    public Application$$Parcelable(Application application) {
        this.application = application;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        write(this.application, parcel, flags, new IdentityCollection());
    }

    public static void write(Application application, Parcel parcel, int flags, IdentityCollection identityMap) {
        int identity = identityMap.getKey(application);
        // getKey gives -1 for a value not yet in this pass's map; any other number means it was
        // written earlier, so only that number goes out.
        if (identity != -1) {
            parcel.writeInt(identity);
            return;
        }
        parcel.writeInt(identityMap.put(application));
        parcel.writeString(application.getName());
        parcel.writeString(application.getPackageName());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public Application getParcel() {
        return this.application;
    }

    public static Application read(Parcel parcel, IdentityCollection identityMap) {
        Application application;
        int parcelIdentity = parcel.readInt();
        if (!identityMap.containsKey(parcelIdentity)) {
            int key = identityMap.reserve();
            // Java evaluates arguments left to right, so the first string read becomes the name,
            // matching the order write uses.
            Application created = Application.create(parcel.readString(), parcel.readString());
            identityMap.put(key, created);
            identityMap.put(parcelIdentity, created);
            application = created;
        } else if (!identityMap.isReserved(parcelIdentity)) {
            application = (Application) identityMap.get(parcelIdentity);
        } else {
            throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
        }
        return application;
    }
}

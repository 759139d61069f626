package com.teltanex.gpsjoystick.data;

import android.content.Context;
import android.content.pm.PackageManager;

import java.io.File;

import rx.Single;
import rx.schedulers.Schedulers;

/**
 * Finds the installed APK of a package.
 */
public class PackageRepository {

    private final PackageManager packageManager;

    public PackageRepository(Context context) {
        this.packageManager = context.getPackageManager();
    }

    /**
     * An unknown or empty package name ends in PackageManager.NameNotFoundException.
     */
    public Single<File> lookupPackage(String packageName) {
        return Single.fromCallable(() -> new File(packageManager.getApplicationInfo(packageName, 0).sourceDir))
                .subscribeOn(Schedulers.io());
    }
}

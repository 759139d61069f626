/*
 * Reads and writes boolean and int settings in the private "settings" SharedPreferences file,
 * under each PreferenceKey's name. It also reports the last GPS fix the LocationManager holds and
 * lists the launchable applications. The settings methods run on the calling thread;
 * getApplications does its package query on the io scheduler when subscribed.
 */
package com.teltanex.gpsjoystick.data;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.location.Location;
import android.location.LocationManager;

import com.teltanex.gpsjoystick.core.PreferenceKey;
import com.teltanex.gpsjoystick.model.Application;
import com.teltanex.gpsjoystick.model.Coordinate;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import rx.Single;
import rx.schedulers.Schedulers;

/**
 * The app's settings, kept in SharedPreferences, the last position the device knows and the
 * launchable installed applications.
 */
public class LocationProvider {

    private final Context context;
    private final SharedPreferences preferences;

    public LocationProvider(Context context) {
        this.context = context;
        this.preferences = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
    }

    public boolean get(PreferenceKey key) {
        // A key that was never written reads as false.
        return preferences.getBoolean(key.name(), false);
    }

    public void put(PreferenceKey key, boolean value) {
        // apply() updates the in-memory preferences at once and writes to disk in the background,
        // so a following get sees the new value.
        preferences.edit().putBoolean(key.name(), value).apply();
    }

    public int getRouteMode() {
        // ROUTE_MODE is stored as an int, so it has its own accessors and reads 0 when never set.
        // Reading it through get would find an int under the key and throw ClassCastException.
        return preferences.getInt(PreferenceKey.ROUTE_MODE.name(), 0);
    }

    public void setRouteMode(int routeMode) {
        preferences.edit().putInt(PreferenceKey.ROUTE_MODE.name(), routeMode).apply();
    }

    public boolean isSecureModeEnabled() {
        return get(PreferenceKey.SECURE_MODE_ENABLED);
    }

    /**
     * The last GPS fix that the LocationManager knows (the mocked one once the app has mocked),
     * else 0, 0. Never null.
     */
    public Coordinate getLastKnownCoordinate() {
        Location location = null;
        try {
            LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            // Only the GPS provider is asked; a fix held by another provider is not used.
            location = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        } catch (SecurityException e) {
            // Without the location permission nothing is known.
        }
        // Only latitude and longitude are set; altitude and name are left unset.
        return Coordinate.builder()
                .latitude(location == null ? 0 : location.getLatitude())
                .longitude(location == null ? 0 : location.getLongitude())
                .build();
    }

    /**
     * Every installed application with a launcher entry, once each, by name.
     */
    public Single<List<Application>> getApplications() {
        return Single.fromCallable(() -> {
            PackageManager packageManager = context.getPackageManager();
            Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
            List<Application> applications = new ArrayList<>();
            Set<String> packageNames = new HashSet<>();
            for (ResolveInfo info : packageManager.queryIntentActivities(launcher, 0)) {
                // add returns false for a package already seen, so a package with several launcher
                // activities appears once, under its application's label.
                if (packageNames.add(info.activityInfo.packageName)) {
                    applications.add(Application.create(
                            info.activityInfo.applicationInfo.loadLabel(packageManager).toString(),
                            info.activityInfo.packageName));
                }
            }
            // Case is ignored, so "maps" sorts before "Notes".
            Collections.sort(applications, (a, b) -> a.getName().compareToIgnoreCase(b.getName()));
            return applications;
        }).subscribeOn(Schedulers.io());
    }
}

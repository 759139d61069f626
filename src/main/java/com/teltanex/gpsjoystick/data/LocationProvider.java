package com.teltanex.gpsjoystick.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationManager;

import com.teltanex.gpsjoystick.core.PreferenceKey;
import com.teltanex.gpsjoystick.model.Coordinate;

/**
 * The app's settings, kept in SharedPreferences, and the last position the device knows.
 */
public class LocationProvider {

    private final Context context;
    private final SharedPreferences preferences;

    public LocationProvider(Context context) {
        this.context = context;
        this.preferences = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
    }

    public boolean get(PreferenceKey key) {
        return preferences.getBoolean(key.name(), false);
    }

    public void put(PreferenceKey key, boolean value) {
        preferences.edit().putBoolean(key.name(), value).apply();
    }

    public int getRouteMode() {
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
            location = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        } catch (SecurityException e) {
            // Without the location permission nothing is known.
        }
        return Coordinate.builder()
                .latitude(location == null ? 0 : location.getLatitude())
                .longitude(location == null ? 0 : location.getLongitude())
                .build();
    }
}

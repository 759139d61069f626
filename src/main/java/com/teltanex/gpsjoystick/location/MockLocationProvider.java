package com.teltanex.gpsjoystick.location;

import android.content.Context;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;

import com.crashlytics.android.Crashlytics;

/**
 * Puts fixes into the GPS test provider of the LocationManager, as Android lets the selected
 * mock-location app do.
 */
public class MockLocationProvider {

    private final LocationManager locationManager;

    public MockLocationProvider(Context context) {
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    /**
     * With addProviders the GPS test provider is added and enabled before the fix is set.
     */
    public void setMockLocation(double latitude, double longitude, double altitude, float speed,
                                float accuracy, float bearing, boolean addProviders) {
        try {
            if (addProviders) {
                try {
                    locationManager.addTestProvider(LocationManager.GPS_PROVIDER, false, false, false, false,
                            true, true, true, Criteria.POWER_LOW, Criteria.ACCURACY_FINE);
                } catch (IllegalArgumentException e) {
                    // The test provider exists already.
                }
                locationManager.setTestProviderEnabled(LocationManager.GPS_PROVIDER, true);
            }

            Location location = new Location(LocationManager.GPS_PROVIDER);
            location.setLatitude(latitude);
            location.setLongitude(longitude);
            location.setAltitude(altitude);
            location.setSpeed(speed);
            location.setAccuracy(accuracy);
            location.setBearing(bearing);
            location.setTime(System.currentTimeMillis());
            location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
            locationManager.setTestProviderLocation(LocationManager.GPS_PROVIDER, location);
        } catch (SecurityException e) {
            // The app is not the selected mock-location app.
            Crashlytics.logException(e);
        }
    }
}

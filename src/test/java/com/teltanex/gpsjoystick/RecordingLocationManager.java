package com.teltanex.gpsjoystick;

import android.location.Location;
import android.location.LocationManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLocationManager;

/**
 * The host's part of a mock location, which Robolectric leaves out: a fix set on a test provider
 * becomes that provider's location, marked as a mock, and reaches its listeners.
 */
@Implements(LocationManager.class)
public class RecordingLocationManager extends ShadowLocationManager {

    @Implementation
    protected void setTestProviderLocation(String provider, Location location) {
        Location mock = new Location(location);
        mock.setMock(true);
        simulateLocation(mock);
    }
}

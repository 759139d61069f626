// Stand-in for the Google Play services class LocationServices: FusedLocationApi forwards the GPS provider's
// fixes from the client's LocationManager to the GMS listener.
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;

public final class LocationServices {

    public static final Api API = new Api();
    public static final FusedLocationProviderApi FusedLocationApi = new GpsForwardingApi();

    private LocationServices() {
    }

    private static final class GpsForwardingApi implements FusedLocationProviderApi {

        @Override
        public void requestLocationUpdates(GoogleApiClient client, LocationRequest request,
                final LocationListener listener) {
            removeLocationUpdates(client, listener);
            android.location.LocationListener forwarder = new android.location.LocationListener() {
                @Override
                public void onLocationChanged(Location location) {
                    listener.onLocationChanged(location);
                }
            };
            try {
                // The request is not read: this stub asks for every GPS fix with no minimum time
                // or distance, and it swallows a missing permission. The real fused API follows
                // the request's interval and priority and throws SecurityException without
                // permission.
                manager(client).requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0f, forwarder,
                        Looper.getMainLooper());
                client.getLocationForwarders().put(listener, forwarder);
            } catch (SecurityException | IllegalArgumentException e) {
                // No permission or no GPS provider: no updates.
            }
        }

        @Override
        public void removeLocationUpdates(GoogleApiClient client, LocationListener listener) {
            android.location.LocationListener forwarder = client.getLocationForwarders().remove(listener);
            if (forwarder != null) {
                manager(client).removeUpdates(forwarder);
            }
        }

        private static LocationManager manager(GoogleApiClient client) {
            return (LocationManager) client.getContext().getSystemService(Context.LOCATION_SERVICE);
        }
    }
}

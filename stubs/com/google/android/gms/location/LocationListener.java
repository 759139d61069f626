// Stand-in for the Google Play services interface LocationListener: receives fused location updates.
package com.google.android.gms.location;

import android.location.Location;

public interface LocationListener {

    void onLocationChanged(Location location);
}

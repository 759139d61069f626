// Stand-in for the Google Play services interface OnMapReadyCallback: receives the map of a MapView.
package com.google.android.gms.maps;

public interface OnMapReadyCallback {

    void onMapReady(GoogleMap googleMap);
}

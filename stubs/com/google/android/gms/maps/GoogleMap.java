// Stand-in for the Google Play services class GoogleMap: keeps markers, camera and listeners of one MapView,
// and turns its taps and drags into the listener calls a real map makes (Web Mercator pixel math).
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.VisibleRegion;

import java.util.ArrayList;
import java.util.List;

public final class GoogleMap {

    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick(Marker marker);
    }

    public interface OnCameraIdleListener {
        void onCameraIdle();
    }

    public interface OnCameraMoveListener {
        void onCameraMove();
    }

    private final MapView view;
    private final List<Marker> markers = new ArrayList<>();
    private LatLng target = new LatLng(0, 0);
    private float zoom = 2f;
    private OnMapClickListener mapClickListener;
    private OnMarkerClickListener markerClickListener;
    private OnInfoWindowClickListener infoWindowClickListener;
    private OnCameraIdleListener cameraIdleListener;
    private OnCameraMoveListener cameraMoveListener;

    GoogleMap(MapView view) {
        this.view = view;
    }

    public void moveCamera(CameraUpdate update) {
        target = update.target;
        if (!Float.isNaN(update.zoom)) {
            zoom = update.zoom;
        }
        cameraMoved();
        cameraIdle();
    }

    public CameraPosition getCameraPosition() {
        return new CameraPosition(target, zoom);
    }

    /**
     * Only the visible region is given here; the real Projection also has toScreenLocation and
     * fromScreenLocation.
     */
    public Projection getProjection() {
        LatLngBounds bounds = new LatLngBounds(fromScreen(0, height()), fromScreen(width(), 0));
        return new Projection(new VisibleRegion(bounds));
    }

    /**
     * A marker without a position is accepted here, while the real addMarker throws
     * IllegalArgumentException.
     */
    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options, markers);
        markers.add(marker);
        return marker;
    }

    public void clear() {
        for (Marker marker : new ArrayList<>(markers)) {
            marker.remove();
        }
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        mapClickListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
        infoWindowClickListener = listener;
    }

    public void setOnCameraIdleListener(OnCameraIdleListener listener) {
        cameraIdleListener = listener;
    }

    public void setOnCameraMoveListener(OnCameraMoveListener listener) {
        cameraMoveListener = listener;
    }

    // ---- called by MapView ----

    void cameraMoved() {
        if (cameraMoveListener != null) {
            cameraMoveListener.onCameraMove();
        }
    }

    void cameraIdle() {
        if (cameraIdleListener != null) {
            cameraIdleListener.onCameraIdle();
        }
    }

    /** The finger moved by (dx, dy) px: the map follows it, so the target moves the other way. */
    void dragBy(float dx, float dy) {
        target = fromScreen(width() / 2f - dx, height() / 2f - dy);
        cameraMoved();
    }

    void tap(float x, float y) {
        float dp = view.getResources().getDisplayMetrics().density;
        for (Marker marker : markers) {
            if (marker.isInfoWindowShown()) {
                float[] p = toScreen(marker.getPosition());
                if (Math.abs(x - p[0]) <= 80 * dp && y <= p[1] - 40 * dp && y >= p[1] - 88 * dp) {
                    if (infoWindowClickListener != null) {
                        infoWindowClickListener.onInfoWindowClick(marker);
                    }
                    return;
                }
            }
        }
        Marker nearest = null;
        double best = 24 * dp;
        for (Marker marker : markers) {
            float[] p = toScreen(marker.getPosition());
            double d = Math.hypot(x - p[0], y - p[1]);
            if (d <= best) {
                best = d;
                nearest = marker;
            }
        }
        // A tap away from all markers leaves any open info window shown here; the real map closes
        // it.
        if (nearest != null) {
            // When the listener is unset or returns false, this only opens the info window; the
            // real map also moves the camera to the marker.
            if (markerClickListener == null || !markerClickListener.onMarkerClick(nearest)) {
                nearest.showInfoWindow();
            }
        } else if (mapClickListener != null) {
            mapClickListener.onMapClick(fromScreen(x, y));
        }
    }

    // ---- Web Mercator: world size 256 * 2^zoom * density px, view centre = camera target ----

    private int width() {
        return Math.max(1, view.getWidth());
    }

    private int height() {
        return Math.max(1, view.getHeight());
    }

    private double worldSize() {
        return 256.0 * Math.pow(2, zoom) * view.getResources().getDisplayMetrics().density;
    }

    private static double worldX(LatLng p, double world) {
        return (p.longitude + 180.0) / 360.0 * world;
    }

    private static double worldY(LatLng p, double world) {
        double sin = Math.max(-0.9999, Math.min(0.9999, Math.sin(Math.toRadians(p.latitude))));
        return (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * world;
    }

    private float[] toScreen(LatLng p) {
        double world = worldSize();
        double dx = worldX(p, world) - worldX(target, world);
        if (dx > world / 2) {
            dx -= world;
        } else if (dx < -world / 2) {
            dx += world;
        }
        double dy = worldY(p, world) - worldY(target, world);
        return new float[] {(float) (width() / 2.0 + dx), (float) (height() / 2.0 + dy)};
    }

    private LatLng fromScreen(float x, float y) {
        double world = worldSize();
        double wx = worldX(target, world) + x - width() / 2.0;
        double wy = Math.max(0, Math.min(world, worldY(target, world) + y - height() / 2.0));
        double latitude = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * wy / world))));
        return new LatLng(latitude, wx / world * 360.0 - 180.0);
    }
}

/*
 * The mode depends on points. showRoute and showRoutePoints set it for import mode, while it stays
 * null in overlay mode, and updateButtons toggles the save button and the overlay action group
 * from that. The map loads when the view is attached. onMapReady draws markers from whichever
 * source applies, and showRouteState reruns it after clearing the map. Picked points persist
 * across redraws and are drawn again numbered from 1. release must be called at the end: it
 * cancels a save in flight and tears down the MapView.
 */
package com.teltanex.gpsjoystick.ui.widgets;

import android.content.Context;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.teltanex.gpsjoystick.R;
import com.teltanex.gpsjoystick.app.App;
import com.teltanex.gpsjoystick.model.Coordinate;
import com.teltanex.gpsjoystick.model.Route;
import com.teltanex.gpsjoystick.ui.utils.DialogUtils;

import java.util.ArrayList;
import java.util.List;

import gpxparser.GpxRoute;
import gpxparser.GpxWaypoint;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.subscriptions.Subscriptions;

/**
 * Map of a route. Given GPX points (the import screens), it shows them and saves them as a route.
 * Given none (the map overlay), it shows the running route and the current position; taps pick
 * points, and its buttons teleport to the last one, start a route through them, resume the running
 * route, change the route mode or close.
 */
public class RouteMapView extends FrameLayout implements OnMapReadyCallback {

    private final MapView mapView;
    private final Button routeModeButton;
    /**
     * Points tapped on the map in overlay mode, in tap order; nothing here clears them, so they
     * survive redraws.
     */
    private final List<Coordinate> pickedPoints = new ArrayList<>();
    private GoogleMap googleMap;
    private OverlayActionListener actionListener;
    private List<GpxWaypoint> points;
    private String routeName;
    /**
     * List position passed back with a saved route; -1 until showRoutePoints sets it.
     */
    private int position = -1;
    private int routeMode;
    /**
     * Starts as an empty subscription so release can unsubscribe even if nothing was saved.
     */
    private Subscription subscription = Subscriptions.empty();

    public RouteMapView(Context context) {
        super(context);
        inflate(context, R.layout.view_route_map, this);
        mapView = findViewById(R.id.map_view);
        routeModeButton = findViewById(R.id.route_mode_button);
        findViewById(R.id.save_button).setOnClickListener(v -> saveRoute());
        // Teleports to the last picked point; the button is enabled only while at least one point
        // exists.
        findViewById(R.id.teleport_button).setOnClickListener(v -> actionListener.teleport(pickedPoints.get(pickedPoints.size() - 1)));
        // A copy is passed so later taps do not change the list the listener received.
        findViewById(R.id.start_button).setOnClickListener(v -> actionListener.startRoute(new ArrayList<>(pickedPoints)));
        findViewById(R.id.resume_button).setOnClickListener(v -> actionListener.resumeRoute(
                actionListener.getRouteCoordinates(), actionListener.getNextLocationPosition()));
        routeModeButton.setOnClickListener(v -> {
            // Toggles between 0 and 1: 0 becomes 1 and 1 becomes 0, and a mode of 2 given through
            // showRouteState would become 1.
            routeMode = (routeMode + 1) % 2;
            showRouteMode();
            actionListener.setRouteMode(routeMode);
        });
        findViewById(R.id.close_button).setOnClickListener(v -> actionListener.stopOverlay());
        // Both run before any listener is set, so updateButtons disables resume because
        // actionListener is still null.
        showRouteMode();
        updateButtons();
    }

    public void showRoute(GpxRoute route, int position) {
        routeName = route.getName();
        // The name is kept for saveRoute; calling showRoutePoints alone leaves routeName unset, so
        // a save then uses the untitled label.
        showRoutePoints(route.getRoutePoints(), position);
    }

    public void showRoutePoints(List<GpxWaypoint> points, int position) {
        // Setting points switches the view to import mode. They are drawn only in onMapReady, so
        // they must be set before the map arrives.
        this.points = points;
        this.position = position;
        updateButtons();
    }

    /** The overlay's route has arrived (a START): shows it, its last position and the route mode in force. */
    public void showRouteState(int routeMode) {
        this.routeMode = routeMode;
        showRouteMode();
        // Before the map is ready there is nothing to redraw, and onMapReady draws the route when
        // the map arrives.
        if (googleMap != null) {
            // Clearing first avoids duplicate markers, since onMapReady adds every marker again,
            // picked points included.
            googleMap.clear();
            onMapReady(googleMap);
        }
        updateButtons();
    }

    public void setOnActionListener(OverlayActionListener actionListener) {
        this.actionListener = actionListener;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Once the map has arrived, re-attaching the view does not create it again.
        if (googleMap == null) {
            // The MapView's lifecycle calls are made here by hand, in create, request, resume
            // order, and release makes the matching pause and destroy.
            mapView.onCreate(null);
            mapView.getMapAsync(this);
            mapView.onResume();
        }
    }

    @Override
    public void onMapReady(GoogleMap map) {
        googleMap = map;
        // Import mode adds one marker per GPX point, titled with its name, and centres the camera
        // on the first point at zoom 15. An empty list moves no camera.
        if (points != null) {
            for (GpxWaypoint point : points) {
                addMarker(new LatLng(point.getLatitude(), point.getLongitude()), point.getName());
            }
            if (!points.isEmpty()) {
                googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(
                        new LatLng(points.get(0).getLatitude(), points.get(0).getLongitude()), 15));
            }
        } else if (actionListener != null) {
            // Route coordinates may be null, and then only the current position and picked points
            // are drawn.
            if (actionListener.getRouteCoordinates() != null) {
                for (Coordinate coordinate : actionListener.getRouteCoordinates()) {
                    addMarker(coordinate.getLatLng(), coordinate.getName());
                }
            }
            Coordinate current = actionListener.getCurrentLocation();
            // Falls back to the location provider's last known coordinate when the host gives
            // none.
            if (current == null) {
                current = App.getInstance().getLocationProvider().getLastKnownCoordinate();
            }
            addMarker(current.getLatLng(), getContext().getString(R.string.current_position));
            for (int i = 0; i < pickedPoints.size(); i++) {
                addMarker(pickedPoints.get(i).getLatLng(), String.valueOf(i + 1));
            }
            googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(current.getLatLng(), 15));
            // Each tap appends a point and labels it with its one-based count; e.g. the third tap
            // is labelled 3, matching the labels redrawn above.
            googleMap.setOnMapClickListener(latLng -> {
                pickedPoints.add(Coordinate.from(latLng, null));
                addMarker(latLng, String.valueOf(pickedPoints.size()));
                updateButtons();
            });
        }
        // Runs again because the listener's route, which decides whether resume is enabled, may
        // have changed since the constructor's call.
        updateButtons();
    }

    private void addMarker(LatLng position, String title) {
        googleMap.addMarker(new MarkerOptions().position(position).title(title));
    }

    private void showRouteMode() {
        // The mode number is formatted into the route_mode string resource.
        routeModeButton.setText(getContext().getString(R.string.route_mode, routeMode));
    }

    private void updateButtons() {
        // A null points list is the only test for overlay mode.
        boolean overlay = points == null;
        findViewById(R.id.save_button).setVisibility(overlay ? GONE : VISIBLE);
        findViewById(R.id.overlay_actions).setVisibility(overlay ? VISIBLE : GONE);
        findViewById(R.id.teleport_button).setEnabled(!pickedPoints.isEmpty());
        findViewById(R.id.start_button).setEnabled(!pickedPoints.isEmpty());
        // Resume needs a listener with a non-null, non-empty running route.
        findViewById(R.id.resume_button).setEnabled(actionListener != null
                && actionListener.getRouteCoordinates() != null && !actionListener.getRouteCoordinates().isEmpty());
    }

    private void saveRoute() {
        // Uses the untitled label when no route name was given.
        String name = routeName == null ? getContext().getString(R.string.untitled) : routeName;
        // Saves the shown GPX points; results arrive on the main thread, so the listener, dialog
        // and toast all run on the UI thread.
        subscription = App.getInstance().getRouteFactory().createRoute(name, points)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(route -> actionListener.onRouteSaved(route, position), error -> {
                    // When the host gives no dialog manager, the error is shown as a long toast
                    // instead.
                    if (actionListener.getDialogFragmentManager() != null) {
                        DialogUtils.showErrorDialog(R.string.save_error, actionListener.getDialogFragmentManager());
                    } else {
                        Toast.makeText(getContext(), R.string.save_error, Toast.LENGTH_LONG).show();
                    }
                });
    }

    public void release() {
        // Cancels a save still in flight so its callback no longer reaches the listener after
        // release.
        subscription.unsubscribe();
        if (googleMap != null) {
            googleMap.clear();
        }
        // The map rejects a null callback, so it gets one that does nothing.
        mapView.getMapAsync(map -> { });
        // Pause then destroy mirror the create and resume made on attach.
        mapView.onPause();
        mapView.onDestroy();
    }
}

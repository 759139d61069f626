package com.teltanex.gpsjoystick.ui.widgets;

import android.support.v4.app.FragmentManager;

import com.teltanex.gpsjoystick.model.Coordinate;
import com.teltanex.gpsjoystick.model.Route;

import java.util.List;

/**
 * Host of a RouteMapView: the GPX screens save the shown points as a route; the map overlay
 * hands the picked action on to the service that mocks the position.
 */
public interface OverlayActionListener {
    /**
     * Manager for the map's dialogs; null when the host shows none.
     */
    FragmentManager getDialogFragmentManager();

    Coordinate getCurrentLocation();

    List<Coordinate> getRouteCoordinates();

    int getNextLocationPosition();

    boolean isReversedRoute();

    /**
     * A route was saved from the points shown with the given list position (-1 for all rows).
     */
    void onRouteSaved(Route route, int position);

    void setRouteMode(int routeMode);

    void startRoute(List<Coordinate> locations);

    void resumeRoute(List<Coordinate> locations, int nextLocationPosition);

    void teleport(Coordinate coordinate);

    void stopOverlay();
}

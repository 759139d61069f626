/*
 * Callback carrying a route generation's mode, marker count and offset.
 */
package com.teltanex.gpsjoystick.ui.dialog;

public interface RouteGenerationListener {
    void onRouteGenerated(int mode, int markerCount, double offset);
}

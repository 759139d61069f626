package com.teltanex.gpsjoystick.ui.gpx.route;

import gpxparser.GpxRoute;

/**
 * Hears the add button of a route row.
 */
public interface OnRouteClickListener {
    void onRouteClick(GpxRoute route, int position);
}

package com.teltanex.gpsjoystick.ui.gpx.waypoint;

import gpxparser.GpxWaypoint;

/**
 * Hears the add button of a waypoint row.
 */
public interface WayPointClickListener {
    void onWayPointClick(GpxWaypoint wayPoint, int position);
}

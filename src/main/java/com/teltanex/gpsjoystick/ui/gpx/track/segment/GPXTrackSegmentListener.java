package com.teltanex.gpsjoystick.ui.gpx.track.segment;

import gpxparser.GpxTrackSegment;

/**
 * Hears the add button of a segment row.
 */
public interface GPXTrackSegmentListener {
    void onSegmentClick(GpxTrackSegment segment, int position);
}

package com.teltanex.gpsjoystick.ui.gpx.track;

import gpxparser.GpxTrack;

/**
 * Hears a tap on a track row.
 */
public interface GPXTrackListener {
    void onTrackSelected(GpxTrack track, int position);
}

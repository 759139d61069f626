/*
 * Forwards debounced clicks to GPXTrackSegmentFragment's onAddClick handler.
 */
package com.teltanex.gpsjoystick.ui.gpx.track.segment;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class OnAddClickListener extends DebouncingOnClickListener {
    private final GPXTrackSegmentFragment target;

    OnAddClickListener(GPXTrackSegmentFragment_ViewBinding binding, GPXTrackSegmentFragment target) {
        this.target = target;
    }

    /**
     * The base class's onClick calls this and skips clicks that repeat too quickly.
     */
    @Override
    public void doClick(View v) {
        target.onAddClick();
    }
}

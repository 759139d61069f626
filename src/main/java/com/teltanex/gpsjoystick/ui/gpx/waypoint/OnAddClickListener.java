/*
 * Forwards debounced clicks to GPXWayPointFragment's onAddClick handler.
 */
package com.teltanex.gpsjoystick.ui.gpx.waypoint;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class OnAddClickListener extends DebouncingOnClickListener {
    private final GPXWayPointFragment target;

    OnAddClickListener(GPXWayPointFragment_ViewBinding binding, GPXWayPointFragment target) {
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

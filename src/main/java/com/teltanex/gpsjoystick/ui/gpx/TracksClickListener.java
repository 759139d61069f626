/*
 * Forwards debounced clicks to GPXImportActivity's onTracksClick.
 */
package com.teltanex.gpsjoystick.ui.gpx;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class TracksClickListener extends DebouncingOnClickListener {
    private final GPXImportActivity target;

    TracksClickListener(GPXImportActivity_ViewBinding binding, GPXImportActivity target) {
        this.target = target;
    }

    /**
     * The base class's onClick calls this and skips clicks that repeat too quickly.
     */
    @Override
    public void doClick(View v) {
        target.onTracksClick();
    }
}

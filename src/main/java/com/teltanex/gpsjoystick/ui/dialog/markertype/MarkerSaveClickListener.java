/*
 * Forwards debounced clicks on the marker-type dialog's save control to the fragment's
 * onSaveClick.
 */
package com.teltanex.gpsjoystick.ui.dialog.markertype;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class MarkerSaveClickListener extends DebouncingOnClickListener {
    private final MarkerTypeDialogFragment target;

    MarkerSaveClickListener(MarkerTypeDialogFragment_ViewBinding binding, MarkerTypeDialogFragment target) {
        this.target = target;
    }

    /**
     * The base class's onClick calls this and skips clicks that repeat too quickly.
     */
    @Override
    public void doClick(View v) {
        target.onSaveClick();
    }
}

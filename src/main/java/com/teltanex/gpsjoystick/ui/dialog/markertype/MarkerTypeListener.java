package com.teltanex.gpsjoystick.ui.dialog.markertype;

import com.teltanex.gpsjoystick.model.MarkerType;

public interface MarkerTypeListener {
    /**
     * A type was added (position -1) or edited (its list position).
     */
    void onMarkerTypeSubmitted(MarkerType markerType, int position);
}

/*
 * Callback for a host that is told which marker type the user picked.
 */
package com.teltanex.gpsjoystick.ui.utils.adapter;

import com.teltanex.gpsjoystick.model.MarkerType;

public interface MarkerTypeSelectionListener {
    void onMarkerTypeSelected(MarkerType markerType);
}

package com.teltanex.gpsjoystick.ui.widgets;

import android.support.v4.app.FragmentManager;

import com.teltanex.gpsjoystick.model.MarkerType;

/**
 * Host of a MarkerMapView: hears the type with its changed count when the map is left, and gives
 * the manager for the map's dialogs.
 */
public interface MarkerMapActionListener {
    void onMarkerTypeChanged(MarkerType markerType, int position);

    FragmentManager getDialogFragmentManager();
}

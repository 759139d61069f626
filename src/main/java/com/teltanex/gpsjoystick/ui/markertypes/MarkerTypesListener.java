/*
 * Host callbacks for the marker-type list: it reports whether select mode is on, and it receives
 * clicks, edits and deletes of a type along with its list position.
 */
package com.teltanex.gpsjoystick.ui.markertypes;

import com.teltanex.gpsjoystick.model.MarkerType;

public interface MarkerTypesListener {
    boolean isInSelectMode();

    void onMarkerTypeClicked(MarkerType markerType, int position);

    void onEditMarkerType(MarkerType markerType, int position);

    void onDeleteMarkerType(MarkerType markerType, int position);

    /**
     * Opens the type's marker map.
     */
    void onMarkerTypeSelected(MarkerType markerType, int position);
}

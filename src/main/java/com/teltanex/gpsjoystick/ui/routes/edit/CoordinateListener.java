package com.teltanex.gpsjoystick.ui.routes.edit;

import com.teltanex.gpsjoystick.model.Coordinate;

/**
 * Hears the route editor's row buttons (positions are adapter positions, the header at 0) and the
 * header's changes.
 */
public interface CoordinateListener {
    void onEditCoordinate(Coordinate coordinate, int position);

    void onSaveCoordinate(Coordinate coordinate, int position, int newPosition);

    void onDeleteCoordinate(Coordinate coordinate, int position);

    void onRouteChanged();
}

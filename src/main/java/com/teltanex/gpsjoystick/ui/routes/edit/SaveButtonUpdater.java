package com.teltanex.gpsjoystick.ui.routes.edit;

/**
 * Told after each validation of the route header, so it can recompute the Save menu item.
 */
public interface SaveButtonUpdater {
    void updateSaveButton();
}

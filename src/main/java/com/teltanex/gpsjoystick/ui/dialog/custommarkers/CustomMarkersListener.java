/*
 * Callback for a host that is told when custom markers have finished downloading.
 */
package com.teltanex.gpsjoystick.ui.dialog.custommarkers;

public interface CustomMarkersListener {
    void onCustomMarkersDownloaded();
}

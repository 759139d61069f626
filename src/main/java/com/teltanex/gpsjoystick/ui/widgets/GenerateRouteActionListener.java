/*
 * Receives GenerateRouteView's cancel and its parsed mode, marker count and offset.
 */
package com.teltanex.gpsjoystick.ui.widgets;

public interface GenerateRouteActionListener {
    void onCancel();

    void onGenerate(int mode, int markerCount, double offset);
}

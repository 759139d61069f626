/*
 * Receives ItemListView's action-button and cancel-button clicks.
 */
package com.teltanex.gpsjoystick.ui.widgets;

public interface ItemListActionListener {
    void onConfirm();

    void onCancel();
}

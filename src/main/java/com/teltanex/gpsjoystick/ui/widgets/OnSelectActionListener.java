package com.teltanex.gpsjoystick.ui.widgets;

/**
 * Hears SelectView's buttons: an option (1 to 4) or cancel.
 */
public interface OnSelectActionListener {
    void onCancel();

    void onOptionSelected(int option);
}

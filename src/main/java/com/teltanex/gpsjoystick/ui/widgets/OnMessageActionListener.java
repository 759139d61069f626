/*
 * Receives the positive and negative button actions of a message view.
 */
package com.teltanex.gpsjoystick.ui.widgets;

public interface OnMessageActionListener {
    void onNegative();

    void onPositive();
}

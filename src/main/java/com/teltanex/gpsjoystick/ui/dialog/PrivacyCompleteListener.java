/*
 * Callback without arguments that a host implements to hear a rate request.
 */
package com.teltanex.gpsjoystick.ui.dialog;

public interface PrivacyCompleteListener {
    void onRateRequested();
}

package com.teltanex.gpsjoystick.ui.dialog;

/**
 * Host of a MockingDialogFragment: its close button was tapped.
 */
public interface DismissListener {
    void onCloseRequested();
}

/*
 * Gives a validator the save view whose enabled state it switches.
 */
package com.teltanex.gpsjoystick.ui.dialog.markertype;

import android.view.View;

public interface SaveButtonProvider {
    View getSaveButton();
}

package com.teltanex.gpsjoystick.ui.dialog;

import android.os.Bundle;

/**
 * Hears which option (1 to 4) was picked in a SelectDialogFragment, with the caller's data.
 */
public interface DialogOptionListener {
    void onDialogOptionSelected(SelectDialogFragment dialog, int option, Bundle data);
}

package com.teltanex.gpsjoystick.ui.dialog;

import android.os.Bundle;

/**
 * Hears the buttons of a TextControlDialogFragment: save with the caller's data and the text, or
 * cancel.
 */
public interface SelectDialogListener {
    void onTextControlSave(TextControlDialogFragment dialog, Bundle data, String text);

    void onTextControlCancel(TextControlDialogFragment dialog);
}

package com.teltanex.gpsjoystick.ui.dialog;

import android.os.Bundle;

/**
 * Builds a PendingDialog, a message dialog for hosts that have only the android.app fragment
 * manager.
 */
public class DialogBuilder {
    private final Bundle arguments = new Bundle();

    public static DialogBuilder create() {
        return new DialogBuilder();
    }

    public DialogBuilder title(int title) {
        arguments.putInt(PendingDialog.TITLE_KEY, title);
        return this;
    }

    public DialogBuilder message(int message) {
        arguments.putInt(PendingDialog.MESSAGE_KEY, message);
        return this;
    }

    public DialogBuilder positiveButton(int positiveButton) {
        arguments.putInt(PendingDialog.POSITIVE_BUTTON_KEY, positiveButton);
        return this;
    }

    /**
     * The dialog is shown later under the given tag.
     */
    public PendingDialog build(String tag) {
        arguments.putString(PendingDialog.TAG_KEY, tag);
        PendingDialog dialog = new PendingDialog();
        dialog.setArguments(arguments);
        return dialog;
    }
}

/*
 * Holds its texts as resource ids in the arguments, under keys prefixed with the class name so
 * they cannot clash with other keys; onCreateDialog reads them back each time the dialog is
 * created.
 */
package com.teltanex.gpsjoystick.ui.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.os.Bundle;

/**
 * Message dialog built by DialogBuilder; its button only closes it.
 */
public class PendingDialog extends DialogFragment {
    static final String TITLE_KEY = PendingDialog.class.getName() + ".title";
    static final String MESSAGE_KEY = PendingDialog.class.getName() + ".message";
    static final String POSITIVE_BUTTON_KEY = PendingDialog.class.getName() + ".positiveButton";
    static final String TAG_KEY = PendingDialog.class.getName() + ".tag";

    public void show(FragmentManager fragmentManager) {
        // Uses the tag DialogBuilder stored in the arguments, so callers need not pass one.
        show(fragmentManager, getArguments().getString(TAG_KEY));
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle arguments = getArguments();
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
                .setMessage(arguments.getInt(MESSAGE_KEY))
                .setPositiveButton(arguments.getInt(POSITIVE_BUTTON_KEY), null);
        // Only the title is optional; the message and button text are read whether or not they
        // were set.
        if (arguments.containsKey(TITLE_KEY)) {
            builder.setTitle(arguments.getInt(TITLE_KEY));
        }
        return builder.create();
    }
}

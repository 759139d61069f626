package com.teltanex.gpsjoystick.ui.dialog.progress;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

/**
 * A spinner with a message, always shown under TAG so that callers can find it and dismiss it.
 */
public class ProgressDialogFragment extends DialogFragment {

    public static final String TAG = ProgressDialogFragment.class.getName();
    static final String MESSAGE_KEY = TAG + ".message";

    public static ProgressDialogBuilder newBuilder() {
        return new ProgressDialogBuilder();
    }

    /**
     * Dismisses the shown progress dialog, if any; safe after the state is saved.
     */
    public static void dismissDialog(FragmentManager fragmentManager) {
        Fragment fragment = fragmentManager.findFragmentByTag(TAG);
        if (fragment instanceof ProgressDialogFragment) {
            ((ProgressDialogFragment) fragment).dismissAllowingStateLoss();
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        ProgressDialog dialog = new ProgressDialog(getActivity());
        dialog.setIndeterminate(true);
        dialog.setMessage(getString(getArguments().getInt(MESSAGE_KEY)));
        return dialog;
    }
}

/*
 * Chained builder for the progress dialog: the message resource goes into the arguments bundle,
 * cancelability is held apart, and show applies both to a new fragment shown under the fragment's
 * fixed TAG.
 */
package com.teltanex.gpsjoystick.ui.dialog.progress;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;

public class ProgressDialogBuilder {
    private final Bundle arguments = new Bundle();
    /**
     * Defaults to true, so the user can dismiss the dialog unless setCancelable(false) is called.
     */
    private boolean cancelable = true;

    public ProgressDialogBuilder setMessage(int message) {
        arguments.putInt(ProgressDialogFragment.MESSAGE_KEY, message);
        return this;
    }

    public ProgressDialogBuilder setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    public void show(FragmentManager fragmentManager) {
        ProgressDialogFragment fragment = new ProgressDialogFragment();
        fragment.setArguments(arguments);
        fragment.setCancelable(cancelable);
        fragment.show(fragmentManager, ProgressDialogFragment.TAG);
    }
}

/*
 * Each setter puts one key into the Bundle under ConfirmDialog's keys and returns this; show hands
 * the Bundle to a new ConfirmDialog and shows it under the tag.
 */
package com.teltanex.gpsjoystick.ui.dialog.confirm;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;

/**
 * Collects the dialog's texts and extras into its arguments; only the parts that are set show.
 */
public class ConfirmDialogBuilder {
    private final Bundle arguments = new Bundle();
    private String tag;

    public ConfirmDialogBuilder setTitle(int title) {
        arguments.putInt(ConfirmDialog.TITLE_KEY, title);
        return this;
    }

    public ConfirmDialogBuilder setMessage(int message) {
        arguments.putInt(ConfirmDialog.MESSAGE_KEY, message);
        // Unlike title and buttons, the message is always read by the dialog.
        return this;
    }

    public ConfirmDialogBuilder setPositiveButton(int text) {
        arguments.putInt(ConfirmDialog.POSITIVE_KEY, text);
        return this;
    }

    public ConfirmDialogBuilder setNegativeButton(int text) {
        arguments.putInt(ConfirmDialog.NEGATIVE_KEY, text);
        return this;
    }

    /**
     * getExtras on the dialog returns this Bundle, or null when it was never set.
     */
    public ConfirmDialogBuilder setExtras(Bundle extras) {
        arguments.putBundle(ConfirmDialog.EXTRAS_KEY, extras);
        return this;
    }

    public ConfirmDialogBuilder setTag(String tag) {
        this.tag = tag;
        return this;
    }

    /**
     * Each call shows another new dialog from the same arguments Bundle.
     */
    public void show(FragmentManager fragmentManager) {
        ConfirmDialog dialog = new ConfirmDialog();
        dialog.setArguments(arguments);
        dialog.show(fragmentManager, tag);
    }
}

/*
 * Each setter writes one argument key of SelectDialogFragment and returns this for chaining; show
 * then creates a new fragment with that Bundle.
 */
package com.teltanex.gpsjoystick.ui.dialog;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;

/**
 * Puts the option texts and the caller's data into the dialog's arguments and shows it under the
 * tag.
 */
public class SelectDialogBuilder {
    private final Bundle arguments = new Bundle();
    private String tag;

    /**
     * Options are numbered by key, not by call order: setting only the first and third leaves the
     * second key absent.
     */
    public SelectDialogBuilder setFirstOption(int option) {
        arguments.putInt(SelectDialogFragment.OPTION1_ID_KEY, option);
        return this;
    }

    public SelectDialogBuilder setSecondOption(int option) {
        arguments.putInt(SelectDialogFragment.OPTION2_ID_KEY, option);
        return this;
    }

    public SelectDialogBuilder setThirdOption(int option) {
        arguments.putInt(SelectDialogFragment.OPTION3_ID_KEY, option);
        return this;
    }

    public SelectDialogBuilder setFourthOption(int option) {
        arguments.putInt(SelectDialogFragment.OPTION4_ID_KEY, option);
        return this;
    }

    public SelectDialogBuilder setExtras(Bundle extras) {
        arguments.putBundle(SelectDialogFragment.DATA_KEY, extras);
        return this;
    }

    /**
     * The tag stays null unless set, and the dialog is then shown without one.
     */
    public SelectDialogBuilder setTag(String tag) {
        this.tag = tag;
        return this;
    }

    public void show(FragmentManager fragmentManager) {
        SelectDialogFragment fragment = new SelectDialogFragment();
        fragment.setArguments(arguments);
        fragment.show(fragmentManager, tag);
    }
}

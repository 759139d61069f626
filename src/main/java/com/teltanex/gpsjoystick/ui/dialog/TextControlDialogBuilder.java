/*
 * Chained setters each write one argument key of TextControlDialogFragment; show then creates the
 * fragment with the Bundle and shows it under the tag, null if never set.
 */
package com.teltanex.gpsjoystick.ui.dialog;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;

/**
 * Puts the title, the prefilled text and the caller's data into the dialog's arguments and shows
 * it under the tag.
 */
public class TextControlDialogBuilder {
    private final Bundle arguments = new Bundle();
    private String tag;

    public TextControlDialogBuilder setTitle(int title) {
        arguments.putInt(TextControlDialogFragment.TITLE_ID_KEY, title);
        return this;
    }

    public TextControlDialogBuilder setText(String text) {
        arguments.putString(TextControlDialogFragment.TEXT_KEY, text);
        return this;
    }

    public TextControlDialogBuilder setExtras(Bundle extras) {
        arguments.putBundle(TextControlDialogFragment.DATA_KEY, extras);
        return this;
    }

    public TextControlDialogBuilder setTag(String tag) {
        this.tag = tag;
        return this;
    }

    /**
     * Every call makes a new fragment from the same arguments Bundle.
     */
    public void show(FragmentManager fragmentManager) {
        TextControlDialogFragment fragment = new TextControlDialogFragment();
        fragment.setArguments(arguments);
        fragment.show(fragmentManager, tag);
    }
}

/*
 * Each setter writes one argument key of ItemListDialogFragment and returns this, so calls chain
 * in any order and keys never set stay absent. show makes the fragment and shows it under the tag,
 * which stays null unless set.
 */
package com.teltanex.gpsjoystick.ui.dialog;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;

/**
 * Collects the title, the optional action and the extras into the dialog's arguments.
 */
public class ItemListDialogBuilder {
    private final Bundle arguments = new Bundle();
    private String tag;

    public ItemListDialogBuilder setTitle(int title) {
        arguments.putInt(ItemListDialogFragment.TITLE_ID_KEY, title);
        return this;
    }

    public ItemListDialogBuilder setAction(int action) {
        arguments.putInt(ItemListDialogFragment.ACTION_ID_KEY, action);
        return this;
    }

    public ItemListDialogBuilder setExtras(Bundle extras) {
        arguments.putBundle(ItemListDialogFragment.DATA_KEY, extras);
        return this;
    }

    public ItemListDialogBuilder setTag(String tag) {
        this.tag = tag;
        return this;
    }

    /**
     * Each call creates a new fragment and passes it the same arguments Bundle.
     */
    public void show(FragmentManager fragmentManager) {
        ItemListDialogFragment fragment = new ItemListDialogFragment();
        fragment.setArguments(arguments);
        fragment.show(fragmentManager, tag);
    }
}

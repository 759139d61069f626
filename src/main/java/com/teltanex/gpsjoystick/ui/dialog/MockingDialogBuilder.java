/*
 * Shows a fresh MockingDialogFragment through the android.app fragment manager under the tag,
 * which stays null unless set.
 */
package com.teltanex.gpsjoystick.ui.dialog;

import android.app.FragmentManager;

public class MockingDialogBuilder {
    private String tag;

    public MockingDialogBuilder setTag(String tag) {
        this.tag = tag;
        return this;
    }

    public void show(FragmentManager fragmentManager) {
        new MockingDialogFragment().show(fragmentManager, tag);
    }
}

package com.teltanex.gpsjoystick.ui.dialog;

import android.os.Bundle;

public interface ItemListListener {
    /**
     * The action was pressed; data is the bundle the dialog was given, or null.
     */
    void onItemListConfirmed(ItemListDialogFragment dialog, Bundle data);
}

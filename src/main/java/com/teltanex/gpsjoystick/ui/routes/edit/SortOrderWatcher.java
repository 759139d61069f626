package com.teltanex.gpsjoystick.ui.routes.edit;

import android.text.Editable;

import com.teltanex.gpsjoystick.ui.utils.AfterTextChangedWatcher;

/**
 * Copies the typed one-based sort order, zero-based, into the adapter's route and reports the
 * change. Text that is not a whole number is left to the validator.
 */
public class SortOrderWatcher extends AfterTextChangedWatcher {
    private final EditRouteAdapter adapter;

    public SortOrderWatcher(EditRouteAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (!adapter.textChangeEnabled) {
            return;
        }
        try {
            int sortOrder = Integer.parseInt(s.toString());
            adapter.route = adapter.route.toBuilder().sortOrder(sortOrder - 1).build();
            adapter.listener.onRouteChanged();
        } catch (NumberFormatException e) {
            // The validator shows the error and keeps Save disabled.
        }
    }
}

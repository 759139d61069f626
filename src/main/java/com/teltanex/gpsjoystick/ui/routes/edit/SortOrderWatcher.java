package com.teltanex.gpsjoystick.ui.routes.edit;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Copies the typed one-based sort order, zero-based, into the adapter's route and reports the
 * change. Text that is not a whole number is left to the validator.
 */
public class SortOrderWatcher implements TextWatcher {
    private final EditRouteAdapter adapter;

    public SortOrderWatcher(EditRouteAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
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

package com.teltanex.gpsjoystick.ui.routes.edit;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Copies the typed route name into the adapter's route and reports the change.
 */
public class NameWatcher implements TextWatcher {
    private final EditRouteAdapter adapter;

    public NameWatcher(EditRouteAdapter adapter) {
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
        if (adapter.textChangeEnabled) {
            adapter.route = adapter.route.toBuilder().name(s.toString()).build();
            adapter.listener.onRouteChanged();
        }
    }
}

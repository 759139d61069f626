package com.teltanex.gpsjoystick.ui.routes.edit;

import android.text.Editable;

import com.teltanex.gpsjoystick.ui.utils.AfterTextChangedWatcher;

/**
 * Copies the typed route name into the adapter's route and reports the change.
 */
public class NameWatcher extends AfterTextChangedWatcher {
    private final EditRouteAdapter adapter;

    public NameWatcher(EditRouteAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (adapter.textChangeEnabled) {
            adapter.route = adapter.route.toBuilder().name(s.toString()).build();
            adapter.listener.onRouteChanged();
        }
    }
}

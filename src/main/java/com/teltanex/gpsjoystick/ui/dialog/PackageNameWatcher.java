package com.teltanex.gpsjoystick.ui.dialog;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Enables the update button only while a package name is entered.
 */
class PackageNameWatcher implements TextWatcher {
    private final PrivacyModeUpdateDialogFragment fragment;

    PackageNameWatcher(PrivacyModeUpdateDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        fragment.mUpdateButton.setEnabled(s.length() > 0);
    }
}

package com.teltanex.gpsjoystick.ui.dialog;

import android.text.Editable;

import com.teltanex.gpsjoystick.ui.utils.AfterTextChangedWatcher;

/**
 * Enables the update button only while a package name is entered.
 */
class PackageNameWatcher extends AfterTextChangedWatcher {
    private final PrivacyModeUpdateDialogFragment fragment;

    PackageNameWatcher(PrivacyModeUpdateDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void afterTextChanged(Editable s) {
        fragment.mUpdateButton.setEnabled(s.length() > 0);
    }
}

package com.teltanex.gpsjoystick.ui.dialog;

import android.text.Editable;

import com.teltanex.gpsjoystick.ui.utils.AfterTextChangedWatcher;
import com.teltanex.gpsjoystick.ui.utils.StringUtils;

/**
 * Enables the text dialog's save button only while the text is not empty.
 */
class TextControlChangeListener extends AfterTextChangedWatcher {
    private final TextControlDialogFragment fragment;

    TextControlChangeListener(TextControlDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void afterTextChanged(Editable s) {
        fragment.mSaveButton.setEnabled(StringUtils.isNotEmpty(s.toString()));
    }
}

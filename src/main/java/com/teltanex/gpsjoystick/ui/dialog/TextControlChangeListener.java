package com.teltanex.gpsjoystick.ui.dialog;

import android.text.Editable;
import android.text.TextWatcher;

import com.teltanex.gpsjoystick.ui.utils.StringUtils;

/**
 * Enables the text dialog's save button only while the text is not empty.
 */
class TextControlChangeListener implements TextWatcher {
    private final TextControlDialogFragment fragment;

    TextControlChangeListener(TextControlDialogFragment fragment) {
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
        fragment.mSaveButton.setEnabled(StringUtils.isNotEmpty(s.toString()));
    }
}

package com.teltanex.gpsjoystick.ui.utils;

import android.text.TextWatcher;

/**
 * A TextWatcher for those that only act once the text has changed.
 */
public abstract class AfterTextChangedWatcher implements TextWatcher {

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}

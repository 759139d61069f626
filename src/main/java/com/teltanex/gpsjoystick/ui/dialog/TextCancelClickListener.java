/*
 * Click handler for the text dialog's cancel button; the debouncing base ignores rapid repeat
 * clicks, then doClick calls onCancelClick.
 */
package com.teltanex.gpsjoystick.ui.dialog;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class TextCancelClickListener extends DebouncingOnClickListener {
    private final TextControlDialogFragment target;

    TextCancelClickListener(TextControlDialogFragment_ViewBinding binding, TextControlDialogFragment target) {
        this.target = target;
    }

    @Override
    public void doClick(View v) {
        target.onCancelClick();
    }
}

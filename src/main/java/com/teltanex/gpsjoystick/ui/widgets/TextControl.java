package com.teltanex.gpsjoystick.ui.widgets;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;

/**
 * The app's text field; errors show as the field's error popup.
 */
public class TextControl extends AppCompatEditText {

    public TextControl(Context context) {
        super(context);
    }

    public TextControl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TextControl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}

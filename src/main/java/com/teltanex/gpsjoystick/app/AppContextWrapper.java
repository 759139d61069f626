package com.teltanex.gpsjoystick.app;

import android.content.Context;

/**
 * Wraps the base context of a component. No language or other setting changes it in this version,
 * so the base is returned as it is.
 */
public class AppContextWrapper {

    public Context wrap(Context base) {
        return base;
    }
}

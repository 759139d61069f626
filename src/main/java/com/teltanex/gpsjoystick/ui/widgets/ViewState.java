/*
 * Three display states a view can take: loading, content or error.
 */
package com.teltanex.gpsjoystick.ui.widgets;

public enum ViewState {
    LOADING,
    CONTENT,
    ERROR
}

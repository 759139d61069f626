package com.teltanex.gpsjoystick.core;

/**
 * Keys of the stored settings; each is saved under its name().
 */
public enum PreferenceKey {
    CUSTOM_MARKERS_ENABLED,
    ROUTE_MODE,
    SECURE_MODE_ENABLED
}

package com.teltanex.gpsjoystick.service;

/**
 * What the map overlay asks OverlayService to do.
 */
public enum RouteAction {
    START,
    RESUME,
    TELEPORT,
    NONE
}

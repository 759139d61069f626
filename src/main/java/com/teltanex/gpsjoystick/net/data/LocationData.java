package com.teltanex.gpsjoystick.net.data;

/**
 * One point of an elevation lookup response.
 */
public class LocationData {
    public double latitude;
    public double longitude;
    public double elevation;
}

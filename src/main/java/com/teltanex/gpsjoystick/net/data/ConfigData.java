/*
 * Holds one active flag and four strings as public fields, with no logic.
 */
package com.teltanex.gpsjoystick.net.data;

public class ConfigData {
    public boolean active;
    public String full;
    public String url;
    public String latest;
    public String bottom;
}

/*
 * Holds the results list that OpenElevationService.lookup emits, as LocationData entries.
 */
package com.teltanex.gpsjoystick.net.data;

import java.util.List;

public class LookupData {
    public List<LocationData> results;
}

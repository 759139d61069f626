/*
 * Callback for a host that is told which application the user picked.
 */
package com.teltanex.gpsjoystick.ui.utils.adapter;

import com.teltanex.gpsjoystick.model.Application;

public interface ApplicationSelectionListener {
    void onApplicationSelected(Application application);
}

package com.teltanex.gpsjoystick.ui.dialog;

import java.io.File;

public interface PrivacyModeUpdateListener {
    /**
     * The installed APK of the package the user chose.
     */
    void onPrivacyModeUpdated(File file);
}

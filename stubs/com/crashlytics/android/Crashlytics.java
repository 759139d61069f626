// Stand-in for Crashlytics: logException() only logs the throwable through android.util.Log.
package com.crashlytics.android;

import android.util.Log;

public final class Crashlytics {
    public static void logException(Throwable t) {
        Log.w("Crashlytics", "logException", t);
    }
}

package com.teltanex.gpsjoystick.ui.utils;

import android.support.v4.app.FragmentManager;

import com.teltanex.gpsjoystick.R;
import com.teltanex.gpsjoystick.ui.dialog.confirm.ConfirmDialog;

/**
 * Message and error dialogs with a single OK button. Their tag tells listening hosts to ignore
 * the OK click.
 */
public final class DialogUtils {

    private static final String TAG = DialogUtils.class.getName();
    /**
     * Tag of the message dialogs that hosts without the support fragment manager show.
     */
    public static final String DEFAULT = TAG + ".default";

    private DialogUtils() {
    }

    public static void showErrorDialog(int message, FragmentManager fragmentManager) {
        showMessageDialog(R.string.error_title, message, fragmentManager);
    }

    public static void showMessageDialog(int message, FragmentManager fragmentManager) {
        ConfirmDialog.newBuilder()
                .setMessage(message)
                .setPositiveButton(android.R.string.ok)
                .setTag(TAG)
                .show(fragmentManager);
    }

    public static void showMessageDialog(int title, int message, FragmentManager fragmentManager) {
        ConfirmDialog.newBuilder()
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok)
                .setTag(TAG)
                .show(fragmentManager);
    }
}

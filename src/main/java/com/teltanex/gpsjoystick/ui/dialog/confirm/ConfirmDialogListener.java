/*
 * Receives a ConfirmDialog's answer: confirmed, or cancelled by button or back.
 */
package com.teltanex.gpsjoystick.ui.dialog.confirm;

public interface ConfirmDialogListener {
    void onConfirmed(ConfirmDialog dialog);

    void onCancelled(ConfirmDialog dialog);
}

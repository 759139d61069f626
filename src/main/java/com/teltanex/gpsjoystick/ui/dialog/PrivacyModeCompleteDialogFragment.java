/*
 * Shows a full-width, non-cancelable dialog from the dialog_privacy_mode_complete layout with a
 * close button and a rate button, both wired through click bindings. Close only dismisses the
 * dialog. Rate first asks the PrivacyCompleteListener found on the parent fragment or the
 * activity, if there is one, to handle a rating request, and then dismisses.
 */
package com.teltanex.gpsjoystick.ui.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.ViewGroup;

import butterknife.OnClick;

import com.teltanex.gpsjoystick.R;
import com.teltanex.gpsjoystick.ui.base.BaseDialogFragment;

public class PrivacyModeCompleteDialogFragment extends BaseDialogFragment {

    /**
     * Filled lazily by getListener; it stays null when neither the parent fragment nor the
     * activity implements PrivacyCompleteListener.
     */
    private PrivacyCompleteListener listener;

    public static PrivacyModeCompleteDialogFragment newInstance() {
        return new PrivacyModeCompleteDialogFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_privacy_mode_complete;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_FRAME, R.style.AppCompatDialogStyle);
        // Back press and taps outside cannot close it, so the two buttons are the ways out.
        setCancelable(false);
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();

        if (dialog != null) {
            int width = ViewGroup.LayoutParams.MATCH_PARENT;
            int height = ViewGroup.LayoutParams.WRAP_CONTENT;
            dialog.getWindow().setLayout(width, height);
        }
    }

    // The parent fragment or the activity serves as listener.
    private PrivacyCompleteListener getListener() {
        if (listener == null) {
            if (getParentFragment() instanceof PrivacyCompleteListener) {
                listener = (PrivacyCompleteListener) getParentFragment();
            } else if (getActivity() instanceof PrivacyCompleteListener) {
                listener = (PrivacyCompleteListener) getActivity();
            }
        }

        return listener;
    }

    // dismiss() fails once the state is saved; fall back to dismissing without it.
    private void dismissSafely() {
        try {
            dismiss();
        } catch (Exception e) {
            try {
                dismissAllowingStateLoss();
            } catch (Exception e2) {
            }
        }
    }

    @OnClick(R.id.close_button)
    public void onCloseClick() {
        dismissSafely();
    }

    @OnClick(R.id.rate_button)
    public void onRateClick() {
        // The second getListener call returns the cached instance; the null check lets the dialog
        // close even when no listener exists.
        if (getListener() != null) {
            getListener().onRateRequested();
        }

        dismissSafely();
    }
}

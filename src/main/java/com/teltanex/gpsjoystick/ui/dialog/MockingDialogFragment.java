/*
 * Shows a full-width, non-cancelable dialog from the dialog_mocking layout, with a close button
 * that the caller can reveal through showCloseButton. Unlike the dialogs built on
 * BaseDialogFragment, it extends DialogFragment directly and inflates and binds its own view in
 * onCreateView. A tap on close calls onCloseRequested on the DismissListener found on the parent
 * fragment or the activity, and then dismisses the dialog.
 */
package com.teltanex.gpsjoystick.ui.dialog;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.teltanex.gpsjoystick.R;

public class MockingDialogFragment extends DialogFragment {

    /**
     * Holds the inflated layout; onCreateView returns it on later calls instead of inflating and
     * binding again.
     */
    private View rootView;
    private DismissListener listener;
    @BindView(R.id.close_button)
    TextView mCloseButton;

    public static MockingDialogBuilder newBuilder() {
        return new MockingDialogBuilder();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_FRAME, R.style.AppCompatDialogStyle);
        // Back press and taps outside do not close this dialog; it closes through onCancelClick or
        // a direct dismiss.
        setCancelable(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // The view is inflated and bound only the first time. Binding has to follow inflation so
        // that mCloseButton and its click handler exist before showCloseButton or a tap uses them.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.dialog_mocking, container, false);
            ButterKnife.bind(this, rootView);
        }

        return rootView;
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
    private DismissListener getListener() {
        // If neither the parent nor the activity implements DismissListener, the result stays null
        // and the lookup repeats on the next call.
        if (listener == null) {
            if (getParentFragment() instanceof DismissListener) {
                listener = (DismissListener) getParentFragment();
            } else if (getActivity() instanceof DismissListener) {
                listener = (DismissListener) getActivity();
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

    /**
     * Needs the view to exist; before onCreateView has bound it, mCloseButton is null.
     */
    public void showCloseButton() {
        mCloseButton.setVisibility(View.VISIBLE);
    }

    @OnClick(R.id.close_button)
    public void onCancelClick() {
        getListener().onCloseRequested();
        dismissSafely();
    }
}

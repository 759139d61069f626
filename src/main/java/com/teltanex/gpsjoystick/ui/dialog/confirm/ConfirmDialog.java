/*
 * Builds its content as a MessageView from the arguments that ConfirmDialogBuilder fills. Button
 * taps arrive through OnMessageActionListener: positive reports onConfirmed, negative reports
 * onCancelled, and both then dismiss; a back press or outside tap reports onCancelled through
 * onCancel. Each report goes to whichever listener getListener finds at that moment.
 */
package com.teltanex.gpsjoystick.ui.dialog.confirm;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.teltanex.gpsjoystick.ui.widgets.MessageView;
import com.teltanex.gpsjoystick.ui.widgets.OnMessageActionListener;

/**
 * A message with optional title and buttons. The parent fragment or the activity hears the
 * answer when it implements ConfirmDialogListener; it tells dialogs apart by tag.
 */
public class ConfirmDialog extends DialogFragment implements OnMessageActionListener {

    /**
     * Keys are prefixed with the class name so they cannot clash with other argument keys.
     */
    static final String TITLE_KEY = ConfirmDialog.class.getName() + ".title";
    static final String MESSAGE_KEY = ConfirmDialog.class.getName() + ".message";
    static final String POSITIVE_KEY = ConfirmDialog.class.getName() + ".positive";
    static final String NEGATIVE_KEY = ConfirmDialog.class.getName() + ".negative";
    static final String EXTRAS_KEY = ConfirmDialog.class.getName() + ".extras";

    public static ConfirmDialogBuilder newBuilder() {
        return new ConfirmDialogBuilder();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments();
        MessageView view = new MessageView(getContext());
        // Title and buttons are set only when their keys exist; a builder that set just a message
        // and a positive button gives no title and no negative text.
        if (args.containsKey(TITLE_KEY)) {
            view.setTitle(args.getInt(TITLE_KEY));
        }
        view.setMessage(args.getInt(MESSAGE_KEY));
        if (args.containsKey(POSITIVE_KEY)) {
            view.setPositiveButton(args.getInt(POSITIVE_KEY));
        }
        if (args.containsKey(NEGATIVE_KEY)) {
            view.setNegativeButton(args.getInt(NEGATIVE_KEY));
        }
        view.setOnActionListener(this);
        return view;
    }

    /**
     * Returns the builder's extras, or null when none were set, so a listener can tell what was
     * being confirmed.
     */
    public Bundle getExtras() {
        return getArguments().getBundle(EXTRAS_KEY);
    }

    @Override
    public void onPositive() {
        ConfirmDialogListener listener = getListener();
        if (listener != null) {
            // Without a listener the tap only dismisses the dialog.
            listener.onConfirmed(this);
        }
        // Allowing state loss lets the dismiss go through even after the host has saved its state.
        dismissAllowingStateLoss();
    }

    @Override
    public void onNegative() {
        ConfirmDialogListener listener = getListener();
        if (listener != null) {
            listener.onCancelled(this);
        }
        dismissAllowingStateLoss();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Reached on back press or outside tap; no dismiss call here, since a cancelled dialog is
        // already closing.
        super.onCancel(dialog);
        ConfirmDialogListener listener = getListener();
        if (listener != null) {
            listener.onCancelled(this);
        }
    }

    private ConfirmDialogListener getListener() {
        // The parent fragment comes first, so a dialog shown from a child fragment manager reports
        // to that fragment even when the activity also listens.
        if (getParentFragment() instanceof ConfirmDialogListener) {
            return (ConfirmDialogListener) getParentFragment();
        } else if (getActivity() instanceof ConfirmDialogListener) {
            return (ConfirmDialogListener) getActivity();
        }
        return null;
    }
}

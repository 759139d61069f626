/*
 * Shows a full-width dialog with a title and up to four options, given as ints in the fragment
 * arguments, plus an optional data Bundle. setupView copies them into the bound SelectView and
 * registers the fragment as its action listener. When an option is chosen, its number and the data
 * Bundle go to the DialogOptionListener, which is either the one set through setListener or one
 * found on the parent fragment or the activity, and the dialog closes; cancel only closes it.
 */
package com.teltanex.gpsjoystick.ui.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.ViewGroup;

import butterknife.BindView;

import com.teltanex.gpsjoystick.R;
import com.teltanex.gpsjoystick.ui.base.BaseDialogFragment;
import com.teltanex.gpsjoystick.ui.widgets.OnSelectActionListener;
import com.teltanex.gpsjoystick.ui.widgets.SelectView;

public class SelectDialogFragment extends BaseDialogFragment implements OnSelectActionListener {

    public static final String TITLE_ID_KEY = SelectDialogFragment.class.getName() + ".titleId";
    public static final String OPTION1_ID_KEY = SelectDialogFragment.class.getName() + ".option1Id";
    public static final String OPTION2_ID_KEY = SelectDialogFragment.class.getName() + ".option2Id";
    public static final String OPTION3_ID_KEY = SelectDialogFragment.class.getName() + ".option3Id";
    public static final String OPTION4_ID_KEY = SelectDialogFragment.class.getName() + ".option4Id";
    /**
     * Payload handed back unchanged with the chosen option.
     */
    public static final String DATA_KEY = SelectDialogFragment.class.getName() + ".data";

    @BindView(R.id.select_view)
    SelectView mSelectView;

    /**
     * Set through setListener or filled lazily by getListener.
     */
    private DialogOptionListener listener;
    private Bundle data;

    public static SelectDialogBuilder newBuilder() { return new SelectDialogBuilder(); }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_select;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_FRAME, R.style.AppCompatDialogStyle);
    }

    @Override
    protected void setupView(Bundle savedInstanceState) {
        // Delegates to the overload that takes no arguments; savedInstanceState is not used.
        setupView();
    }

    private void setupView() {
        Bundle bundle = getArguments();

        if(bundle == null) {
            throw new IllegalArgumentException("Cannot start Select Dialog Fragment without arguments.");
        }

        mSelectView.setOnActionListener(this);
        // The title is optional and is set only when its key is present.
        if (bundle.containsKey(TITLE_ID_KEY)) {
            mSelectView.setTitle(bundle.getInt(TITLE_ID_KEY));
        }
        // Option 1 is read without a check, so it gets 0 from getInt when OPTION1_ID_KEY is
        // missing; options 2 to 4 are set only when their keys are present.
        mSelectView.setOptionText(1, bundle.getInt(OPTION1_ID_KEY));
        if (bundle.containsKey(OPTION2_ID_KEY)) {
            mSelectView.setOptionText(2, bundle.getInt(OPTION2_ID_KEY));
        }
        if (bundle.containsKey(OPTION3_ID_KEY)) {
            mSelectView.setOptionText(3, bundle.getInt(OPTION3_ID_KEY));
        }
        if (bundle.containsKey(OPTION4_ID_KEY)) {
            mSelectView.setOptionText(4, bundle.getInt(OPTION4_ID_KEY));
        }
        // null when the arguments have no DATA_KEY entry.
        data = bundle.getBundle(DATA_KEY);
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

    // Unless set explicitly, the parent fragment or the activity serves as listener.
    private DialogOptionListener getListener() {
        // The search runs only while no listener is set; a successful lookup is cached for later
        // calls.
        if(listener == null) {
            if(getParentFragment() instanceof DialogOptionListener) {
                listener = (DialogOptionListener) getParentFragment();
            } else if(getActivity() instanceof DialogOptionListener) {
                listener = (DialogOptionListener) getActivity();
            }
        }

        return listener;
    }

    /**
     * Replaces any listener set or found earlier, since getListener searches only while this field
     * is null.
     */
    public void setListener(DialogOptionListener listener) {
        this.listener = listener;
    }

    // dismiss() fails once the state is saved; fall back to dismissing without it.
    private void dismissSafely() {
        try {
            dismiss();
        } catch (Exception e) {
            try {
                dismissAllowingStateLoss();
            }
            catch (Exception e2) { }
        }
    }

    @Override
    public void onCancel() {
        dismissSafely();
    }

    @Override
    public void onOptionSelected(int option) {
        // The listener receives this fragment, the option number and the data before the dialog
        // closes.
        getListener().onDialogOptionSelected(this, option, data);
        dismissSafely();
    }
}

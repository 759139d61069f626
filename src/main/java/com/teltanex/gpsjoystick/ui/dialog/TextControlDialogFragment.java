/*
 * Shows a frameless dialog with an optional title, one text control and save and cancel buttons,
 * all set up from the arguments bundle in setupView. Save reports the current text together with
 * the data bundle from the arguments, while cancel reports only the fragment. Both go to a
 * listener set through setListener or found on the parent fragment or the hosting activity. Unless
 * the arguments turn it off, each click then dismisses the dialog.
 */
package com.teltanex.gpsjoystick.ui.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.teltanex.gpsjoystick.R;
import com.teltanex.gpsjoystick.ui.base.BaseDialogFragment;
import com.teltanex.gpsjoystick.ui.utils.StringUtils;
import com.teltanex.gpsjoystick.ui.widgets.TextControl;

public class TextControlDialogFragment extends BaseDialogFragment {

  public static final String TITLE_ID_KEY = TextControlDialogFragment.class.getName() + ".titleId";
  public static final String TEXT_KEY = TextControlDialogFragment.class.getName() + ".text";
  public static final String DATA_KEY = TextControlDialogFragment.class.getName() + ".data";
  public static final String DISMISS_ON_CLICK_KEY =
      TextControlDialogFragment.class.getName() + ".dismissOnClick";

  @BindView(R.id.title) TextView mTitle;
  @BindView(R.id.text_control) TextControl mTextControl;
  @BindView(R.id.save_button) TextView mSaveButton;

  private Bundle data;
  private boolean dismissOnClick;
  private SelectDialogListener listener;

  @Override
  public int getLayoutId() {
    return R.layout.dialog_text_control;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setStyle(STYLE_NO_FRAME, R.style.AppCompatDialogStyle);
  }

  @Override
  protected void setupView(Bundle savedInstanceState) {
    bindArguments();
  }

  private void bindArguments() {
    Bundle args = getArguments();
    // A dialog with no arguments bundle fails here instead of showing an empty form.
    if (args == null) {
      throw new IllegalArgumentException(
          "Cannot start Text Control Dialog Fragment without arguments.");
    }

    // The title is a string resource id; without the key the layout's own title text stays.
    if (args.containsKey(TITLE_ID_KEY)) {
      mTitle.setText(args.getInt(TITLE_ID_KEY));
    }

    String text = args.getString(TEXT_KEY, "");
    mTextControl.setText(text);
    // Save starts disabled when no initial text is given, because the text then defaults to an
    // empty string.
    mSaveButton.setEnabled(StringUtils.isNotEmpty(text));
    // May be null when the caller passed no data bundle; it goes back to the listener unchanged on
    // save.
    data = args.getBundle(DATA_KEY);
    // Defaults to true, so either button dismisses the dialog unless the caller opts out.
    dismissOnClick = args.getBoolean(DISMISS_ON_CLICK_KEY, true);
    // Added after the initial setText, so filling in the starting text cannot reach this listener.
    mTextControl.addTextChangedListener(new TextControlChangeListener(this));
  }

  @Override
  public void onStart() {
    super.onStart();

    Dialog dialog = getDialog();
    if (dialog != null) {
      dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
          ViewGroup.LayoutParams.WRAP_CONTENT);
    }
  }

  // Falls back to the parent fragment or the hosting activity when no listener was set.
  private SelectDialogListener getListener() {
    if (listener == null) {
      if (getParentFragment() instanceof SelectDialogListener) {
        listener = (SelectDialogListener) getParentFragment();
      } else if (getActivity() instanceof SelectDialogListener) {
        listener = (SelectDialogListener) getActivity();
      }
    }
    return listener;
  }

  public void setListener(SelectDialogListener listener) {
    this.listener = listener;
  }

  /**
   * Falls back to dismissAllowingStateLoss when dismiss throws and ignores a second failure, so a
   * click never crashes on dismissal.
   */
  public void dismissSafely() {
    try {
      dismiss();
    } catch (Exception ex) {
      try {
        dismissAllowingStateLoss();
      } catch (Exception ex2) {
        // Do nothing
      }
    }
  }

  @OnClick(R.id.cancel_button) public void onCancelClick() {
    getListener().onTextControlCancel(this);

    if (dismissOnClick) {
      dismissSafely();
    }
  }

  @OnClick(R.id.save_button) public void onSaveClick() {
    // Sends the text as it stands at the click, not the initial argument.
    getListener().onTextControlSave(this, data, mTextControl.getText().toString());

    if (dismissOnClick) {
      dismissSafely();
    }
  }

  public static TextControlDialogBuilder newBuilder() {
    return new TextControlDialogBuilder();
  }
}

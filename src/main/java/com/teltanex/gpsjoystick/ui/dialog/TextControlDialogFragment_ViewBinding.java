/*
 * Wires the text control dialog's views after inflation. The title, the text control and the save
 * button are stored on the fragment, and both buttons get click listeners built from this binding
 * and the fragment. unbind reverses this by clearing the fields and detaching both listeners.
 */
package com.teltanex.gpsjoystick.ui.dialog;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.teltanex.gpsjoystick.R;
import com.teltanex.gpsjoystick.ui.widgets.TextControl;

public class TextControlDialogFragment_ViewBinding implements Unbinder {
  private TextControlDialogFragment target;

  private View saveButtonView;
  private View cancelButtonView;

  public TextControlDialogFragment_ViewBinding(final TextControlDialogFragment target, View source) {
    this.target = target;

    target.mTitle =
        Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
    target.mTextControl =
        Utils.findRequiredViewAsType(source, R.id.text_control, "field 'mTextControl'",
            TextControl.class);
    View view;
    // One lookup of the save button serves both as the bound field and as the click target.
    view = Utils.findRequiredView(source, R.id.save_button, "field 'mSaveButton' and method 'onSaveClick'");
    target.mSaveButton = Utils.castView(view, R.id.save_button, "field 'mSaveButton'", TextView.class);
    saveButtonView = view;
    view.setOnClickListener(new TextSaveClickListener(this, target));
    view = Utils.findRequiredView(source, R.id.cancel_button, "method 'onCancelClick'");
    // The cancel button is kept only here, not on the fragment, so that unbind can detach its
    // listener.
    cancelButtonView = view;
    view.setOnClickListener(new TextCancelClickListener(this, target));
  }

  @Override
  public void unbind() {
    TextControlDialogFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitle = null;
    target.mTextControl = null;
    target.mSaveButton = null;

    saveButtonView.setOnClickListener(null);
    saveButtonView = null;
    cancelButtonView.setOnClickListener(null);
    cancelButtonView = null;
  }
}

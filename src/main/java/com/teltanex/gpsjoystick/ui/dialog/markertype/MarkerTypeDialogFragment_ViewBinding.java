/*
 * Wires the marker type dialog's views after inflation. The title, the name, the icon URL controls
 * and the save button are stored on the fragment, and both buttons get click listeners built from
 * this binding and the fragment. unbind clears those fields and detaches both listeners, and a
 * second unbind throws.
 */
package com.teltanex.gpsjoystick.ui.dialog.markertype;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.teltanex.gpsjoystick.R;
import com.teltanex.gpsjoystick.ui.widgets.TextControl;

public class MarkerTypeDialogFragment_ViewBinding implements Unbinder {
  private MarkerTypeDialogFragment target;

  private View saveButtonView;
  private View cancelButtonView;

  public MarkerTypeDialogFragment_ViewBinding(final MarkerTypeDialogFragment target, View source) {
    this.target = target;

    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
    target.mName = Utils.findRequiredViewAsType(source, R.id.name, "field 'mName'", TextControl.class);
    target.mIconUrl = Utils.findRequiredViewAsType(source, R.id.icon_url, "field 'mIconUrl'", TextControl.class);
    View view;
    // One lookup of the save button provides both the bound field and the click target.
    view = Utils.findRequiredView(source, R.id.save_button, "field 'mSaveButton' and method 'onSaveClick'");
    target.mSaveButton = Utils.castView(view, R.id.save_button, "field 'mSaveButton'", TextView.class);
    saveButtonView = view;
    view.setOnClickListener(new MarkerSaveClickListener(this, target));
    view = Utils.findRequiredView(source, R.id.cancel_button, "method 'onCancelClick'");
    // The cancel button is held only by this binding so that unbind can remove its listener.
    cancelButtonView = view;
    view.setOnClickListener(new MarkerCancelClickListener(this, target));
  }

  @Override
  public void unbind() {
    MarkerTypeDialogFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is nulled before the fields, so a repeated unbind fails at the check above.
    this.target = null;

    target.mTitle = null;
    target.mName = null;
    target.mIconUrl = null;
    target.mSaveButton = null;

    saveButtonView.setOnClickListener(null);
    saveButtonView = null;
    cancelButtonView.setOnClickListener(null);
    cancelButtonView = null;
  }
}

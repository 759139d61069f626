/*
 * Binds the dialog fragment's select view from the inflated layout when the binding is built, and
 * clears that field again on unbind.
 */
package com.teltanex.gpsjoystick.ui.dialog;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.teltanex.gpsjoystick.R;
import com.teltanex.gpsjoystick.ui.widgets.SelectView;

public class SelectDialogFragment_ViewBinding implements Unbinder {
  private SelectDialogFragment target;

  public SelectDialogFragment_ViewBinding(SelectDialogFragment target, View source) {
    this.target = target;

    target.mSelectView = Utils.findRequiredViewAsType(source, R.id.select_view, "field 'mSelectView'", SelectView.class);
  }

  @Override
  public void unbind() {
    SelectDialogFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is nulled first, so any later unbind hits the check above and throws.
    this.target = null;

    target.mSelectView = null;
  }
}

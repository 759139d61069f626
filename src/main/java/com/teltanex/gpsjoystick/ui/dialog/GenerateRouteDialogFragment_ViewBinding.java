/*
 * Links GenerateRouteDialogFragment's mGenerateRouteView field to the view with id
 * generate_route_view in a given layout, and clears that link again on unbind.
 */
package com.teltanex.gpsjoystick.ui.dialog;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.teltanex.gpsjoystick.R;
import com.teltanex.gpsjoystick.ui.widgets.GenerateRouteView;

public class GenerateRouteDialogFragment_ViewBinding implements Unbinder {
  private GenerateRouteDialogFragment target;

  public GenerateRouteDialogFragment_ViewBinding(GenerateRouteDialogFragment target, View source) {
    this.target = target;

    // Throws at bind time if the layout has no such view or it is not a GenerateRouteView, and
    // names the field in the message.
    target.mGenerateRouteView = Utils.findRequiredViewAsType(source, R.id.generate_route_view, "field 'mGenerateRouteView'", GenerateRouteView.class);
  }

  @Override
  public void unbind() {
    GenerateRouteDialogFragment target = this.target;
    // Each binding can be unbound once; a second call throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mGenerateRouteView = null;
  }
}

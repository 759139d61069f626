/*
 * Sets the header row's name and sort-order controls from the row view by id; unbind nulls both
 * and drops the target, so unbinding twice throws IllegalStateException.
 */
package com.teltanex.gpsjoystick.ui.routes.edit;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.teltanex.gpsjoystick.R;
import com.teltanex.gpsjoystick.ui.widgets.TextControl;

public class EditRouteAdapter$EditRouteViewHolder_ViewBinding implements Unbinder {
  private EditRouteAdapter$EditRouteViewHolder target;

  public EditRouteAdapter$EditRouteViewHolder_ViewBinding(EditRouteAdapter$EditRouteViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view is not a TextControl; the validator
    // field is left untouched here.
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextControl.class);
    target.sortOrder = Utils.findRequiredViewAsType(source, R.id.sort_order, "field 'sortOrder'", TextControl.class);
  }

  @Override
  public void unbind() {
    EditRouteAdapter$EditRouteViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.name = null;
    target.sortOrder = null;
  }
}

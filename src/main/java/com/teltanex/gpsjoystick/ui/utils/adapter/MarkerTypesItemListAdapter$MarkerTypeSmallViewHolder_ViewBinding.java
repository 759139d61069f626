/*
 * Fills the row's name and coordinates text views from the row view by id, and on unbind clears
 * them and drops the target.
 */
package com.teltanex.gpsjoystick.ui.utils.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.teltanex.gpsjoystick.R;

public class MarkerTypesItemListAdapter$MarkerTypeSmallViewHolder_ViewBinding implements Unbinder {
  private MarkerTypesItemListAdapter$MarkerTypeSmallViewHolder target;

  public MarkerTypesItemListAdapter$MarkerTypeSmallViewHolder_ViewBinding(MarkerTypesItemListAdapter$MarkerTypeSmallViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws if the id is missing from source or the view is not a TextView.
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.coordinates = Utils.findRequiredViewAsType(source, R.id.coordinates, "field 'coordinates'", TextView.class);
  }

  @Override
  public void unbind() {
    MarkerTypesItemListAdapter$MarkerTypeSmallViewHolder target = this.target;
    // Once unbound, target is null, so a repeated unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.name = null;
    target.coordinates = null;
  }
}

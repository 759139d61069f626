/*
 * Fills each view field of an EditRouteAdapter$CoordinateViewHolder from the row view by id, and
 * unbind clears them again. After unbind the binding cannot be used a second time.
 */
package com.teltanex.gpsjoystick.ui.routes.edit;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.teltanex.gpsjoystick.R;
import com.teltanex.gpsjoystick.ui.widgets.TextControl;

public class EditRouteAdapter$CoordinateViewHolder_ViewBinding implements Unbinder {
  private EditRouteAdapter$CoordinateViewHolder target;

  public EditRouteAdapter$CoordinateViewHolder_ViewBinding(EditRouteAdapter$CoordinateViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws an exception naming the field when the id is absent from
    // source or the view is not of the given class, so a layout that lacks any of these seven
    // views fails here instead of at first use.
    target.editButton = Utils.findRequiredViewAsType(source, R.id.edit_button, "field 'editButton'", ImageView.class);
    target.saveButton = Utils.findRequiredViewAsType(source, R.id.save_button, "field 'saveButton'", ImageView.class);
    target.deleteButton = Utils.findRequiredViewAsType(source, R.id.delete_button, "field 'deleteButton'", ImageView.class);
    target.marker_number = Utils.findRequiredViewAsType(source, R.id.marker_number, "field 'marker_number'", TextControl.class);
    target.latitude = Utils.findRequiredViewAsType(source, R.id.latitude, "field 'latitude'", TextControl.class);
    target.longitude = Utils.findRequiredViewAsType(source, R.id.longitude, "field 'longitude'", TextControl.class);
    target.altitude = Utils.findRequiredViewAsType(source, R.id.altitude, "field 'altitude'", TextControl.class);
  }

  @Override
  public void unbind() {
    EditRouteAdapter$CoordinateViewHolder target = this.target;
    // target is nulled right after this check, so a second unbind call throws instead of passing
    // silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.editButton = null;
    target.saveButton = null;
    target.deleteButton = null;
    target.marker_number = null;
    target.latitude = null;
    target.longitude = null;
    target.altitude = null;
  }
}

/*
 * Fills the view fields of a track row holder from a source view, and clears them again on unbind.
 * Each id is looked up as a required view of the stated class, so a missing or wrongly typed view
 * fails when the holder is built, and the message names the field.
 */
package com.teltanex.gpsjoystick.ui.gpx.track;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.teltanex.gpsjoystick.R;

public class GPXTrackAdapter$RouteViewHolder_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is the only way a second unbind is detected.
   */
  private GPXTrackAdapter$RouteViewHolder target;

  public GPXTrackAdapter$RouteViewHolder_ViewBinding(GPXTrackAdapter$RouteViewHolder target, View source) {
    this.target = target;

    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.coordinates = Utils.findRequiredViewAsType(source, R.id.coordinates, "field 'coordinates'", TextView.class);
    target.savedImage = Utils.findRequiredViewAsType(source, R.id.saved_image, "field 'savedImage'", ImageView.class);
    target.addButton = Utils.findRequiredViewAsType(source, R.id.add_button, "field 'addButton'", ImageView.class);
  }

  @Override
  public void unbind() {
    GPXTrackAdapter$RouteViewHolder target = this.target;
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping the references lets the row views be freed even while the holder object is still
    // held.
    target.name = null;
    target.coordinates = null;
    target.savedImage = null;
    target.addButton = null;
  }
}

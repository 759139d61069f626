/*
 * Fills the three view fields of a segment row holder from a source view, and clears them on
 * unbind. Each lookup is required and typed, so a missing id or a wrong view class fails when the
 * holder is built, and the message names the field.
 */
package com.teltanex.gpsjoystick.ui.gpx.track.segment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.teltanex.gpsjoystick.R;

public class GPXTrackSegmentAdapter$RouteViewHolder_ViewBinding implements Unbinder {
  private GPXTrackSegmentAdapter$RouteViewHolder target;

  public GPXTrackSegmentAdapter$RouteViewHolder_ViewBinding(GPXTrackSegmentAdapter$RouteViewHolder target,
      View source) {
    this.target = target;

    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.savedImage = Utils.findRequiredViewAsType(source, R.id.saved_image, "field 'savedImage'", ImageView.class);
    target.addButton = Utils.findRequiredViewAsType(source, R.id.add_button, "field 'addButton'", ImageView.class);
  }

  @Override
  public void unbind() {
    GPXTrackSegmentAdapter$RouteViewHolder target = this.target;
    // The target is cleared before its fields, so any later unbind throws at this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.name = null;
    target.savedImage = null;
    target.addButton = null;
  }
}

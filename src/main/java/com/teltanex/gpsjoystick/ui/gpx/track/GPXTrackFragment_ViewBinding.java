/*
 * Binds and unbinds the list view of GPXTrackFragment. The tracks_list view must exist and be a
 * RecyclerView, or binding fails. unbind nulls the field and throws if it is called a second time.
 */
package com.teltanex.gpsjoystick.ui.gpx.track;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.teltanex.gpsjoystick.R;

public class GPXTrackFragment_ViewBinding implements Unbinder {
  private GPXTrackFragment target;

  public GPXTrackFragment_ViewBinding(GPXTrackFragment target, View source) {
    this.target = target;

    target.mList = Utils.findRequiredViewAsType(source, R.id.tracks_list, "field 'mList'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    GPXTrackFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mList = null;
  }
}

/*
 * Sets the row's app-name and package-name text views from the row view by id, throwing if either
 * is missing or is not a TextView; unbind nulls both and the target, so a second unbind throws
 * IllegalStateException.
 */
package com.teltanex.gpsjoystick.ui.utils.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.teltanex.gpsjoystick.R;

public class ApplicationAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ApplicationAdapter$ViewHolder target;

  public ApplicationAdapter$ViewHolder_ViewBinding(ApplicationAdapter$ViewHolder target,
      View source) {
    this.target = target;

    target.appName = Utils.findRequiredViewAsType(source, R.id.app_name, "field 'appName'", TextView.class);
    target.packageName = Utils.findRequiredViewAsType(source, R.id.package_name, "field 'packageName'", TextView.class);
  }

  @Override
  public void unbind() {
    ApplicationAdapter$ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.appName = null;
    target.packageName = null;
  }
}

/*
 * Binds the edit-favorite activity's view animator and six text controls after the base class
 * binding has run. On unbind it clears them before delegating to the base unbind.
 */
package com.teltanex.gpsjoystick.ui.favorites.edit;

import android.view.View;

import butterknife.internal.Utils;

import com.teltanex.gpsjoystick.R;
import com.teltanex.gpsjoystick.ui.base.BaseActivity_ViewBinding;
import com.teltanex.gpsjoystick.ui.widgets.BetterViewAnimator;
import com.teltanex.gpsjoystick.ui.widgets.TextControl;

public class EditFavoriteActivity_ViewBinding extends BaseActivity_ViewBinding {
  private EditFavoriteActivity target;

  public EditFavoriteActivity_ViewBinding(EditFavoriteActivity target, View source) {
    // The superclass binding runs first, so its bindings are in place before these fields are
    // looked up.
    super(target, source);

    this.target = target;

    // Each required lookup fails at once if the layout lacks the id or the view has another type,
    // instead of leaving a null field.
    target.mViewAnimator = Utils.findRequiredViewAsType(source, R.id.view_animator, "field 'mViewAnimator'", BetterViewAnimator.class);
    target.mName = Utils.findRequiredViewAsType(source, R.id.name, "field 'mName'", TextControl.class);
    target.mAddress = Utils.findRequiredViewAsType(source, R.id.address, "field 'mAddress'", TextControl.class);
    target.mLatitude = Utils.findRequiredViewAsType(source, R.id.latitude, "field 'mLatitude'", TextControl.class);
    target.mLongitude = Utils.findRequiredViewAsType(source, R.id.longitude, "field 'mLongitude'", TextControl.class);
    target.mAltitude = Utils.findRequiredViewAsType(source, R.id.altitude, "field 'mAltitude'", TextControl.class);
    target.mSortOrder = Utils.findRequiredViewAsType(source, R.id.sort_order, "field 'mSortOrder'", TextControl.class);
  }

  @Override
  public void unbind() {
    EditFavoriteActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is nulled first, so a second unbind throws before anything is cleared twice.
    this.target = null;

    target.mViewAnimator = null;
    target.mName = null;
    target.mAddress = null;
    target.mLatitude = null;
    target.mLongitude = null;
    target.mAltitude = null;
    target.mSortOrder = null;

    // Called last, after this class has cleared its own fields and dropped its target.
    super.unbind();
  }
}

/*
 * Binds PrivacyModeUpdateDialogFragment's four view fields to their ids in the given layout and
 * sends clicks on the update and cancel buttons to onUpdateClick and onCancelClick. unbind
 * reverses this: it sets the fields to null, detaches both click listeners and drops the target,
 * and it can run only once.
 */
package com.teltanex.gpsjoystick.ui.dialog;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.teltanex.gpsjoystick.R;
import com.teltanex.gpsjoystick.ui.widgets.BetterViewAnimator;
import com.teltanex.gpsjoystick.ui.widgets.TextControl;

public class PrivacyModeUpdateDialogFragment_ViewBinding implements Unbinder {
  private PrivacyModeUpdateDialogFragment target;

  private View viewUpdateButton;

  private View viewCancelButton;

  public PrivacyModeUpdateDialogFragment_ViewBinding(final PrivacyModeUpdateDialogFragment target,
      View source) {
    this.target = target;

    View view;
    // Each lookup throws at bind time if the id is missing or the view has another type, and names
    // the field in the message.
    target.mViewAnimator = Utils.findRequiredViewAsType(source, R.id.view_animator, "field 'mViewAnimator'", BetterViewAnimator.class);
    target.mApplicationList = Utils.findRequiredViewAsType(source, R.id.application_list, "field 'mApplicationList'", RecyclerView.class);
    target.mPackageNameText = Utils.findRequiredViewAsType(source, R.id.package_name_text, "field 'mPackageNameText'", TextControl.class);
    // update_button is looked up once and serves both the mUpdateButton field and the click
    // handler.
    view = Utils.findRequiredView(source, R.id.update_button, "field 'mUpdateButton' and method 'onUpdateClick'");
    target.mUpdateButton = Utils.castView(view, R.id.update_button, "field 'mUpdateButton'", TextView.class);
    viewUpdateButton = view;
    // Debounced, so a double tap does not start two lookups through onUpdateClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onUpdateClick();
      }
    });
    // cancel_button has no field; only its click is bound.
    view = Utils.findRequiredView(source, R.id.cancel_button, "method 'onCancelClick'");
    viewCancelButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCancelClick();
      }
    });
  }

  @Override
  public void unbind() {
    PrivacyModeUpdateDialogFragment target = this.target;
    // A second unbind throws, because the first one cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Setting the fields to null leaves the fragment with no view references after unbinding.
    target.mViewAnimator = null;
    target.mApplicationList = null;
    target.mPackageNameText = null;
    target.mUpdateButton = null;

    // Removing the listeners drops the anonymous classes that hold the fragment.
    viewUpdateButton.setOnClickListener(null);
    viewUpdateButton = null;
    viewCancelButton.setOnClickListener(null);
    viewCancelButton = null;
  }
}

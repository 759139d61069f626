/*
 * Connects EditRouteActivity to its layout: the constructor looks up the view animator and the
 * list, storing them in the activity's fields, and routes clicks on the add button to onAddClick
 * through a debouncing listener. unbind reverses this and may run only once per binding.
 */
package com.teltanex.gpsjoystick.ui.routes.edit;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.teltanex.gpsjoystick.R;
import com.teltanex.gpsjoystick.ui.base.BaseActivity_ViewBinding;
import com.teltanex.gpsjoystick.ui.widgets.BetterViewAnimator;

public class EditRouteActivity_ViewBinding extends BaseActivity_ViewBinding {
  private EditRouteActivity target;

  private View addButton;

  public EditRouteActivity_ViewBinding(final EditRouteActivity target, View source) {
    super(target, source);

    this.target = target;

    // Each lookup is required, so a layout missing one of these ids fails here instead of leaving
    // a null field.
    target.mViewAnimator = Utils.findRequiredViewAsType(source, R.id.view_animator, "field 'mViewAnimator'", BetterViewAnimator.class);
    target.mList = Utils.findRequiredViewAsType(source, R.id.route_field_list, "field 'mList'", RecyclerView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.add_button, "method 'onAddClick'");
    addButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onAddClick();
      }
    });
  }

  @Override
  public void unbind() {
    EditRouteActivity target = this.target;
    // A cleared target marks an earlier unbind, so a second call throws instead of silently
    // passing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewAnimator = null;
    target.mList = null;

    // Removing the listener keeps a click after unbind from reaching the activity.
    addButton.setOnClickListener(null);
    addButton = null;

    super.unbind();
  }
}

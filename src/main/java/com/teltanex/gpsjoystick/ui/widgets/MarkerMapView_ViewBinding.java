/*
 * Connects a MarkerMapView to its inflated layout. The constructor finds the map view and the two
 * button rows by id and attaches click listeners that call the view's move, delete, accept and
 * cancel handlers. unbind reverses this by clearing the view's fields and the listeners, and can
 * succeed only once.
 */
package com.teltanex.gpsjoystick.ui.widgets;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.gms.maps.MapView;
import com.teltanex.gpsjoystick.R;

public class MarkerMapView_ViewBinding implements Unbinder {
  private MarkerMapView target;

  /**
   * The clicked views are kept so that unbind can detach their listeners.
   */
  private View moveButton;

  private View deleteButton;

  private View acceptMoveButton;

  private View cancelMoveButton;

  /**
   * Each lookup is required, so a layout that lacks any of these ids fails here instead of later.
   */
  public MarkerMapView_ViewBinding(final MarkerMapView target, View source) {
    this.target = target;

    View view;
    target.mMapView = Utils.findRequiredViewAsType(source, R.id.map_view, "field 'mMapView'", MapView.class);
    target.mMoveMarkerActionButtons = Utils.findRequiredViewAsType(source, R.id.move_marker_action_buttons, "field 'mMoveMarkerActionButtons'", LinearLayout.class);
    target.mMovingActionButtons = Utils.findRequiredViewAsType(source, R.id.moving_action_buttons, "field 'mMovingActionButtons'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.move_button, "method 'onMoveClick'");
    moveButton = view;
    // DebouncingOnClickListener ignores a click that arrives before the previous one has been
    // handled, so one quick double tap cannot run a handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onMoveClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.delete_button, "method 'onDeleteClick'");
    deleteButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onDeleteClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.accept_move_marker_button, "method 'onAcceptMoveClick'");
    acceptMoveButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onAcceptMoveClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.cancel_move_marker_button, "method 'onCancelMoveClick'");
    cancelMoveButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCancelMoveClick();
      }
    });
  }

  /**
   * target is cleared first, so a second call trips the null check and throws instead of touching
   * views that were already released.
   */
  @Override
  public void unbind() {
    MarkerMapView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMapView = null;
    target.mMoveMarkerActionButtons = null;
    target.mMovingActionButtons = null;

    moveButton.setOnClickListener(null);
    moveButton = null;
    deleteButton.setOnClickListener(null);
    deleteButton = null;
    acceptMoveButton.setOnClickListener(null);
    acceptMoveButton = null;
    cancelMoveButton.setOnClickListener(null);
    cancelMoveButton = null;
  }
}

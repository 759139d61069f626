/*
 * Wires MockingDialogFragment's close button: it stores the view in mCloseButton and sends its
 * clicks to onCancelClick, and unbind removes both links.
 */
package com.teltanex.gpsjoystick.ui.dialog;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.teltanex.gpsjoystick.R;

public class MockingDialogFragment_ViewBinding implements Unbinder {
  private MockingDialogFragment target;

  private View viewCloseButton;

  public MockingDialogFragment_ViewBinding(final MockingDialogFragment target, View source) {
    this.target = target;

    View view;
    // One lookup serves both the field and the click handler; castView then checks that the view
    // is a TextView.
    view = Utils.findRequiredView(source, R.id.close_button, "field 'mCloseButton' and method 'onCancelClick'");
    target.mCloseButton = Utils.castView(view, R.id.close_button, "field 'mCloseButton'", TextView.class);
    viewCloseButton = view;
    // DebouncingOnClickListener ignores further clicks until the current one has been handled, so
    // a quick double tap does not call onCancelClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCancelClick();
      }
    });
  }

  @Override
  public void unbind() {
    MockingDialogFragment target = this.target;
    // A second unbind throws, because the target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCloseButton = null;

    // Detaching the listener drops the view's reference to the anonymous class that holds the
    // fragment.
    viewCloseButton.setOnClickListener(null);
    viewCloseButton = null;
  }
}

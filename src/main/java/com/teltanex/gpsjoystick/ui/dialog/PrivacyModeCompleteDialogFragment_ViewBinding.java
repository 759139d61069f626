/*
 * Sends clicks on close_button and rate_button in the given layout to onCloseClick and
 * onRateClick. No view fields are set; only the click handlers are bound, and unbind removes them.
 */
package com.teltanex.gpsjoystick.ui.dialog;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.teltanex.gpsjoystick.R;

public class PrivacyModeCompleteDialogFragment_ViewBinding implements Unbinder {
  private PrivacyModeCompleteDialogFragment target;

  private View viewCloseButton;

  private View viewRateButton;

  public PrivacyModeCompleteDialogFragment_ViewBinding(final PrivacyModeCompleteDialogFragment target,
      View source) {
    this.target = target;

    View view;
    // The description names the method, so a missing view fails with a readable message at bind
    // time.
    view = Utils.findRequiredView(source, R.id.close_button, "method 'onCloseClick'");
    viewCloseButton = view;
    // Debounced, so rapid repeat taps do not dismiss the dialog or request a rating twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCloseClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.rate_button, "method 'onRateClick'");
    viewRateButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onRateClick();
      }
    });
  }

  @Override
  public void unbind() {
    // The target is cleared first, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Removing both listeners drops the views' references to the fragment.
    viewCloseButton.setOnClickListener(null);
    viewCloseButton = null;
    viewRateButton.setOnClickListener(null);
    viewRateButton = null;
  }
}

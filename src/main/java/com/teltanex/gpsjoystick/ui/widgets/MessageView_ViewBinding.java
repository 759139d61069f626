/*
 * Connects a MessageView to its inflated layout. It assigns the title, message and both button
 * fields, and routes the two button clicks through debounced listeners to onNegativeClick and
 * onPositiveClick. unbind clears the fields and listeners and throws if it is called a second
 * time.
 */
package com.teltanex.gpsjoystick.ui.widgets;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.teltanex.gpsjoystick.R;

public class MessageView_ViewBinding implements Unbinder {
  private MessageView target;

  private View negativeButton;

  private View positiveButton;

  /**
   * The title and message must exist and be TextViews; a missing or mistyped view fails here.
   */
  public MessageView_ViewBinding(final MessageView target, View source) {
    this.target = target;

    View view;
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
    target.mMessage = Utils.findRequiredViewAsType(source, R.id.message, "field 'mMessage'", TextView.class);
    // Each button is looked up once, then cast for its field, so the same view is both the field
    // and the click source kept for unbind.
    view = Utils.findRequiredView(source, R.id.negative_button, "field 'mNegativeButton' and method 'onNegativeClick'");
    target.mNegativeButton = Utils.castView(view, R.id.negative_button, "field 'mNegativeButton'", TextView.class);
    negativeButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onNegativeClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.positive_button, "field 'mPositiveButton' and method 'onPositiveClick'");
    target.mPositiveButton = Utils.castView(view, R.id.positive_button, "field 'mPositiveButton'", TextView.class);
    positiveButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onPositiveClick();
      }
    });
  }

  /**
   * Nulls target before anything else, so a repeated call fails on the null check; the button
   * listeners are removed before the references are dropped.
   */
  @Override
  public void unbind() {
    MessageView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitle = null;
    target.mMessage = null;
    target.mNegativeButton = null;
    target.mPositiveButton = null;

    negativeButton.setOnClickListener(null);
    negativeButton = null;
    positiveButton.setOnClickListener(null);
    positiveButton = null;
  }
}

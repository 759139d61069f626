/*
 * Connects a SelectView to its inflated layout. It assigns the content layout, title and four
 * option fields, and routes the option and cancel clicks through debounced listeners to the
 * matching view handlers. unbind clears the fields and detaches every listener, and can succeed
 * only once.
 */
package com.teltanex.gpsjoystick.ui.widgets;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.teltanex.gpsjoystick.R;

public class SelectView_ViewBinding implements Unbinder {
  private SelectView target;

  /**
   * The option and cancel views are kept so that unbind can detach their listeners.
   */
  private View option1Button;

  private View option2Button;

  private View option3Button;

  private View option4Button;

  private View cancelButton;

  /**
   * Every lookup is required, so a layout missing any of these ids or holding a view of the wrong
   * type fails here.
   */
  public SelectView_ViewBinding(final SelectView target, View source) {
    this.target = target;

    View view;
    target.mContentLayout = Utils.findRequiredViewAsType(source, R.id.content_layout, "field 'mContentLayout'", LinearLayout.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
    // Each option view is found once, then cast to a TextView for its field; the same view also
    // receives the click listener.
    view = Utils.findRequiredView(source, R.id.option_1_button, "field 'mOption1' and method 'onOption1Click'");
    target.mOption1 = Utils.castView(view, R.id.option_1_button, "field 'mOption1'", TextView.class);
    option1Button = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onOption1Click();
      }
    });
    view = Utils.findRequiredView(source, R.id.option_2_button, "field 'mOption2' and method 'onOption2Click'");
    target.mOption2 = Utils.castView(view, R.id.option_2_button, "field 'mOption2'", TextView.class);
    option2Button = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onOption2Click();
      }
    });
    view = Utils.findRequiredView(source, R.id.option_3_button, "field 'mOption3' and method 'onOption3Click'");
    target.mOption3 = Utils.castView(view, R.id.option_3_button, "field 'mOption3'", TextView.class);
    option3Button = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onOption3Click();
      }
    });
    view = Utils.findRequiredView(source, R.id.option_4_button, "field 'mOption4' and method 'onOption4Click'");
    target.mOption4 = Utils.castView(view, R.id.option_4_button, "field 'mOption4'", TextView.class);
    option4Button = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onOption4Click();
      }
    });
    // The cancel button has no field on the view; it is bound only for its click.
    view = Utils.findRequiredView(source, R.id.cancel_button, "method 'onCancelClick'");
    cancelButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCancelClick();
      }
    });
  }

  /**
   * Clears target first so that a second call throws on the null check, then nulls the six view
   * fields and removes all five click listeners.
   */
  @Override
  public void unbind() {
    SelectView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mContentLayout = null;
    target.mTitle = null;
    target.mOption1 = null;
    target.mOption2 = null;
    target.mOption3 = null;
    target.mOption4 = null;

    option1Button.setOnClickListener(null);
    option1Button = null;
    option2Button.setOnClickListener(null);
    option2Button = null;
    option3Button.setOnClickListener(null);
    option3Button = null;
    option4Button.setOnClickListener(null);
    option4Button = null;
    cancelButton.setOnClickListener(null);
    cancelButton = null;
  }
}

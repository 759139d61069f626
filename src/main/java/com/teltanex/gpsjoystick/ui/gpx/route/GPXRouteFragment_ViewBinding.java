/*
 * Fills the fragment's content layout, list and floating-button fields from its root view and
 * wires the button's clicks to onAddClick. unbind clears the fields and the click listener, and a
 * second unbind throws.
 */
package com.teltanex.gpsjoystick.ui.gpx.route;

import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.teltanex.gpsjoystick.R;

public class GPXRouteFragment_ViewBinding implements Unbinder {
    private GPXRouteFragment target;

    private View addButtonView;

    public GPXRouteFragment_ViewBinding(GPXRouteFragment target, View source) {
        this.target = target;

        target.mContentLayout = Utils.findRequiredViewAsType(source, R.id.content_layout, "field 'mContentLayout'", FrameLayout.class);
        target.mList = Utils.findRequiredViewAsType(source, R.id.routes_list, "field 'mList'", RecyclerView.class);
        View view;
        // The add button is looked up once and used for both the field and the click handler. It
        // is kept in addButtonView so that unbind can remove the listener.
        view = Utils.findRequiredView(source, R.id.add_button, "field 'mAddButton' and method 'onAddClick'");
        target.mAddButton = Utils.castView(view, R.id.add_button, "field 'mAddButton'", FloatingActionButton.class);
        addButtonView = view;
        // DebouncingOnClickListener ignores a click that follows another too closely, so a double
        // tap opens only one dialog.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onAddClick();
            }
        });
    }

    @Override
    public void unbind() {
        GPXRouteFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mContentLayout = null;
        target.mList = null;
        target.mAddButton = null;

        // The listener holds the fragment through target, so removing it drops that reference from
        // the view.
        addButtonView.setOnClickListener(null);
        addButtonView = null;
    }
}

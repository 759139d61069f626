/*
 * Looks up this fragment's content frame, waypoint list and add button in the given view, stores
 * them in its fields, and sends add-button clicks to an OnAddClickListener made from this binding
 * and the fragment. unbind undoes this once: it nulls the fields, drops the click listener, and
 * throws if called again.
 */
package com.teltanex.gpsjoystick.ui.gpx.waypoint;

import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.teltanex.gpsjoystick.R;

public class GPXWayPointFragment_ViewBinding implements Unbinder {
	private GPXWayPointFragment target;

	/**
	 * Kept so unbind can remove the click listener after the fragment's field is cleared.
	 */
	private View addButtonView;

	public GPXWayPointFragment_ViewBinding(final GPXWayPointFragment target, View source) {
		this.target = target;

		View view;
		target.mContentLayout = Utils.findRequiredViewAsType(source, R.id.content_layout, "field 'mContentLayout'", FrameLayout.class);
		// The waypoints_list id must exist in the bound view, or the required lookup fails and
		// names mList.
		target.mList = Utils.findRequiredViewAsType(source, R.id.waypoints_list, "field 'mList'", RecyclerView.class);
		view = Utils.findRequiredView(source, R.id.add_button, "field 'mAddButton' and method 'onAddClick'");
		target.mAddButton = Utils.castView(view, R.id.add_button, "field 'mAddButton'", FloatingActionButton.class);
		addButtonView = view;
		view.setOnClickListener(new OnAddClickListener(this, target));
	}

	@Override
	public void unbind() {
		GPXWayPointFragment target = this.target;
		if(target == null) {
			// Unbinding twice throws, because the first call already dropped the target.
			throw new IllegalStateException("Bindings already cleared.");
		}
		this.target = null;

		target.mContentLayout = null;
		target.mList = null;
		target.mAddButton = null;

		addButtonView.setOnClickListener(null);
		addButtonView = null;
	}
}

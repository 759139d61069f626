/*
 * Binds a fragment's content frame, segment list and floating add button from an inflated view,
 * and sends add-button clicks to an OnAddClickListener built from this binding and the fragment.
 * The constructor fills the fragment's fields. unbind nulls those fields and detaches the click
 * listener, and it may run only once per binding.
 */
package com.teltanex.gpsjoystick.ui.gpx.track.segment;

import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.teltanex.gpsjoystick.R;

public class GPXTrackSegmentFragment_ViewBinding implements Unbinder {
	private GPXTrackSegmentFragment target;

	/**
	 * Kept so unbind can remove the click listener from the same view after the fragment's field
	 * has been nulled.
	 */
	private View addButtonView;

	public GPXTrackSegmentFragment_ViewBinding(final GPXTrackSegmentFragment target, View source) {
		this.target = target;

		View view;
		target.mContentLayout = Utils.findRequiredViewAsType(source, R.id.content_layout, "field 'mContentLayout'", FrameLayout.class);
		target.mList = Utils.findRequiredViewAsType(source, R.id.segment_list, "field 'mList'", RecyclerView.class);
		// Looked up once as a plain View because it is both the stored field and the click target.
		view = Utils.findRequiredView(source, R.id.add_button, "field 'mAddButton' and method 'onAddClick'");
		target.mAddButton = Utils.castView(view, R.id.add_button, "field 'mAddButton'", FloatingActionButton.class);
		addButtonView = view;
		view.setOnClickListener(new OnAddClickListener(this, target));
	}

	@Override
	public void unbind() {
		GPXTrackSegmentFragment target = this.target;
		// A second unbind finds target already null and throws instead of clearing twice.
		if(target == null) {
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

/*
 * Looks up the seven row views of a waypoint holder by id, casts each one to its declared widget
 * type and assigns it to the holder's field; unbind clears them again. A lookup that finds no
 * view, or a view of the wrong type, fails inside ButterKnife's required-view checks, and the
 * message names the field.
 */
package com.teltanex.gpsjoystick.ui.gpx.waypoint;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.teltanex.gpsjoystick.R;

public class GPXWayPointAdapter$WayPointViewHolder_ViewBinding implements Unbinder {
	private GPXWayPointAdapter$WayPointViewHolder target;

	public GPXWayPointAdapter$WayPointViewHolder_ViewBinding(final GPXWayPointAdapter$WayPointViewHolder target, View source) {
		// Stored so unbind can reach the holder; null afterwards marks the binding as cleared.
		this.target = target;

		target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
		target.address = Utils.findRequiredViewAsType(source, R.id.address, "field 'address'", TextView.class);
		target.latitude = Utils.findRequiredViewAsType(source, R.id.latitude, "field 'latitude'", TextView.class);
		target.longitude = Utils.findRequiredViewAsType(source, R.id.longitude, "field 'longitude'", TextView.class);
		target.altitude = Utils.findRequiredViewAsType(source, R.id.altitude, "field 'altitude'", TextView.class);
		target.savedImage = Utils.findRequiredViewAsType(source, R.id.saved_image, "field 'savedImage'", ImageView.class);
		target.addButton = Utils.findRequiredViewAsType(source, R.id.add_button, "field 'addButton'", ImageView.class);
	}

	@Override
	public void unbind() {
		GPXWayPointAdapter$WayPointViewHolder target = this.target;
		// Unbinding twice throws, because the first call already dropped the target.
		if(target == null) {
			throw new IllegalStateException("Bindings already cleared.");
		}
		this.target = null;

		target.name = null;
		target.address = null;
		target.latitude = null;
		target.longitude = null;
		target.altitude = null;
		target.savedImage = null;
		target.addButton = null;
	}
}

/*
 * Holds the views of one waypoint row: name, address, latitude, longitude, altitude, a
 * saved-marker image and an add button, all filled by ButterKnife when the holder is built.
 */
package com.teltanex.gpsjoystick.ui.gpx.waypoint;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.teltanex.gpsjoystick.R;

public class GPXWayPointAdapter$WayPointViewHolder extends RecyclerView.ViewHolder {
	@BindView(R.id.add_button)
	ImageView addButton;
	@BindView(R.id.address)
	TextView address;
	@BindView(R.id.altitude)
	TextView altitude;
	@BindView(R.id.latitude)
	TextView latitude;
	@BindView(R.id.longitude)
	TextView longitude;
	@BindView(R.id.name)
	TextView name;
	@BindView(R.id.saved_image)
	ImageView savedImage;

	GPXWayPointAdapter$WayPointViewHolder(final View view) {
		super(view);
		// Fills the annotated fields from view; bindWayPoint reads them for every bind, so they
		// must be set here.
		ButterKnife.bind(this, view);
	}
}

/*
 * Feeds a list of GPX waypoints into a RecyclerView, one item_waypoint row each, showing name,
 * description, coordinates and elevation. A set of saved positions, passed in by the owner,
 * decides whether a row shows its saved image; the owner adds to that set and calls
 * notifyItemChanged. Taps on a row's add button go to the WayPointClickListener with the waypoint
 * and its current adapter position.
 */
package com.teltanex.gpsjoystick.ui.gpx.waypoint;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.teltanex.gpsjoystick.R;
import com.teltanex.gpsjoystick.ui.utils.StringUtils;

import java.util.HashSet;
import java.util.List;

import gpxparser.GpxWaypoint;

public class GPXWayPointAdapter extends RecyclerView.Adapter<GPXWayPointAdapter$WayPointViewHolder> {
	private final Context context;
	private final LayoutInflater inflater;
	/**
	 * Positions in this set show the saved image on their next bind, so the owner must notify the
	 * adapter after adding to it.
	 */
	private final HashSet<Integer> savedPositions;
	private final List<GpxWaypoint> waypoints;
	/**
	 * May be null; add-button taps are ignored until setListener is called.
	 */
	WayPointClickListener listener;

	public GPXWayPointAdapter(final Context context, final List<GpxWaypoint> wayPoints, final HashSet<Integer> savedPositions) {
		this.context = context;
		this.inflater = LayoutInflater.from(this.context);
		this.savedPositions = savedPositions;
		this.waypoints = wayPoints;
	}

	@Override
	public GPXWayPointAdapter$WayPointViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
		return inflateViewHolder(parent, viewType);
	}

	public GPXWayPointAdapter$WayPointViewHolder inflateViewHolder(final ViewGroup parent, final int viewType) {
		final View view = inflater.inflate(R.layout.item_waypoint, parent, false);
		return new GPXWayPointAdapter$WayPointViewHolder(view);
	}

	@Override
	public void onBindViewHolder(final GPXWayPointAdapter$WayPointViewHolder holder, final int position) {
		bindWayPoint(holder, position);
	}

	public void bindWayPoint(final GPXWayPointAdapter$WayPointViewHolder holder, final int position) {
		final GpxWaypoint wayPoint = waypoints.get(position);
		// Writes the fallback into the waypoint itself, so later dialogs and saves see the
		// untitled text instead of an empty name.
		if (StringUtils.isEmpty(wayPoint.getName())) {
			wayPoint.setName(StringUtils.defaultIfEmpty(wayPoint.getName(), context.getString(R.string.untitled)));
		}
		// Replaces a null description with an empty one on the waypoint itself before it is shown.
		if (wayPoint.getDescription() == null) {
			wayPoint.setDescription(StringUtils.emptyIfNull(wayPoint.getDescription()));
		}
		holder.name.setText(wayPoint.getName());
		holder.address.setText(wayPoint.getDescription());
		holder.latitude.setText(String.valueOf(wayPoint.getLatitude()));
		holder.longitude.setText(String.valueOf(wayPoint.getLongitude()));
		holder.altitude.setText(String.valueOf(wayPoint.getElevation()));
		// Visibility is set in both branches because holders are recycled; a row scrolled into
		// view must not keep a previous row's saved icon.
		if (savedPositions.contains(position)) {
			holder.savedImage.setVisibility(View.VISIBLE);
		} else {
			holder.savedImage.setVisibility(View.GONE);
		}
		holder.addButton.setOnClickListener(view -> {
			if (listener != null) {
				// Reads getAdapterPosition at tap time rather than the bind-time position, which
				// can be stale once items shift.
				listener.onWayPointClick(wayPoint, holder.getAdapterPosition());
			}
		});
	}

	@Override
	public int getItemCount() {
		return waypoints.size();
	}

	public void setListener(final WayPointClickListener listener) {
		this.listener = listener;
	}
}

package com.teltanex.gpsjoystick.ui.gpx.waypoint;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.d.a.b.l;
import com.teltanex.gpsjoystick.R;
import com.teltanex.gpsjoystick.ui.utils.StringUtils;

import java.util.HashSet;
import java.util.List;

/**
 * Shows GPX waypoints; positions in savedPositions get the saved marker, and the add button
 * reports clicks to the listener.
 */
public class GPXWayPointAdapter extends RecyclerView.Adapter<GPXWayPointAdapter$WayPointViewHolder> {
	private final Context context;
	private final LayoutInflater inflater;
	private final HashSet<Integer> savedPositions;
	private final List<l> waypoints;
	WayPointClickListener listener;

	public GPXWayPointAdapter(final Context context, final List<l> wayPoints, final HashSet<Integer> savedPositions) {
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

	/**
	 * Fills in missing name and address on the waypoint itself before display, so later saves see
	 * the same values the row shows.
	 */
	public void bindWayPoint(final GPXWayPointAdapter$WayPointViewHolder holder, final int position) {
		final l wayPoint = waypoints.get(position);
		if (StringUtils.isEmpty(wayPoint.m())) {
			wayPoint.d(StringUtils.defaultIfEmpty(wayPoint.m(), context.getString(R.string.untitled)));
		}
		if (wayPoint.d() == null) {
			wayPoint.c(StringUtils.emptyIfNull(wayPoint.d()));
		}
		holder.name.setText(wayPoint.m());
		holder.address.setText(wayPoint.d());
		holder.latitude.setText(String.valueOf(wayPoint.j()));
		holder.longitude.setText(String.valueOf(wayPoint.k()));
		holder.altitude.setText(String.valueOf(wayPoint.f()));
		// Rows are recycled, so visibility must be set on both branches or a reused row keeps the
		// previous marker.
		if (savedPositions.contains(position)) {
			holder.savedImage.setVisibility(View.VISIBLE);
		} else {
			holder.savedImage.setVisibility(View.GONE);
		}
		// Reads the adapter position at click time, since the bound position can be stale after
		// list changes.
		holder.addButton.setOnClickListener(view -> {
			// Clicks before setListener are ignored.
			if (listener != null) {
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

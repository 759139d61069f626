/*
 * Lists the segments of one GPX track, and each row shows its waypoint count in plural form. Rows
 * whose index is in the shared saved set show a saved mark. The other rows show an add button that
 * passes the segment and its current position to the listener. The set belongs to the caller, so
 * adding an index there and notifying that item turns the row into a saved one.
 */
package com.teltanex.gpsjoystick.ui.gpx.track.segment;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.teltanex.gpsjoystick.R;

import java.util.HashSet;
import java.util.List;

import gpxparser.GpxTrackSegment;

public class GPXTrackSegmentAdapter extends RecyclerView.Adapter<GPXTrackSegmentAdapter$RouteViewHolder> {

    private final List<GpxTrackSegment> segments;

    private final LayoutInflater inflater;

    /**
     * Holds indexes into segments. It belongs to the caller and is read on every bind.
     */
    private final HashSet<Integer> savedPositions;

    private final Context context;

    /**
     * Null means taps on the add button do nothing.
     */
    GPXTrackSegmentListener listener;

    public GPXTrackSegmentAdapter(Context context, List<GpxTrackSegment> segments, HashSet<Integer> savedPositions) {
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
        this.savedPositions = savedPositions;
        this.segments = segments;
    }

    @Override
    public GPXTrackSegmentAdapter$RouteViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View root = inflater.inflate(R.layout.item_gpx_track_segment, parent, false);
        return new GPXTrackSegmentAdapter$RouteViewHolder(root);
    }

    @Override
    public void onBindViewHolder(GPXTrackSegmentAdapter$RouteViewHolder holder, int position) {

        final GpxTrackSegment segment = segments.get(position);

        // The waypoint count picks the plural form and also fills the text.
        holder.name.setText(context.getResources().getQuantityString(R.plurals.coordinate_count,
                segment.getWaypoints().size(), segment.getWaypoints().size()));

        // Both branches set both views because holders are reused, and a row bound as unsaved may
        // later be rebound as saved, or the other way round.
        if (savedPositions.contains(position)) {
            holder.savedImage.setVisibility(View.VISIBLE);
            holder.addButton.setVisibility(View.GONE);
        } else {
            holder.savedImage.setVisibility(View.GONE);
            holder.addButton.setVisibility(View.VISIBLE);
            // The position is read when the button is tapped, not when the row was bound.
            holder.addButton.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onSegmentClick(segment, holder.getAdapterPosition());
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return segments.size();
    }

    public void setListener(GPXTrackSegmentListener listener) {
        this.listener = listener;
    }
}

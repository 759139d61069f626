/*
 * Feeds a RecyclerView with one row per GPX track, showing the track's name, its segment count in
 * plural form and a saved mark. The saved mark comes from a map the caller shares, keyed by track
 * index, whose sets hold the indexes of saved segments. A track counts as saved only when its set
 * is as large as its segment list. Taps on a row go to an optional listener, with the row's
 * position at tap time.
 */
package com.teltanex.gpsjoystick.ui.gpx.track;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.teltanex.gpsjoystick.R;
import com.teltanex.gpsjoystick.ui.utils.StringUtils;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import gpxparser.GpxTrack;

public class GPXTrackAdapter extends RecyclerView.Adapter<GPXTrackAdapter$RouteViewHolder> {

    private final List<GpxTrack> tracks;

    private final LayoutInflater inflater;

    /**
     * Kept by reference, so sets that the owner adds or fills show up on the next bind. Keys are
     * indexes into tracks.
     */
    private final HashMap<Integer, HashSet<Integer>> savedSegments;

    private final Context context;

    /**
     * May stay null; taps are then ignored.
     */
    GPXTrackListener listener;

    public GPXTrackAdapter(Context context, List<GpxTrack> tracks, HashMap<Integer, HashSet<Integer>> savedSegments) {
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
        this.tracks = tracks;
        this.savedSegments = savedSegments;
    }

    @Override
    public GPXTrackAdapter$RouteViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View root = inflater.inflate(R.layout.item_gpx_route, parent, false);
        return new GPXTrackAdapter$RouteViewHolder(root);
    }

    @Override
    public void onBindViewHolder(GPXTrackAdapter$RouteViewHolder holder, int position) {

        final GpxTrack track = tracks.get(position);

        // The fallback title is written back onto the track itself, so it outlives this row.
        if (StringUtils.isEmpty(track.getName())) {
            track.setName(StringUtils.defaultIfEmpty(track.getName(), context.getString(R.string.untitled)));
        }

        holder.name.setText(track.getName());
        // The count is passed twice: once to pick the plural form and once as the format argument,
        // giving text such as 1 segment or 3 segments.
        holder.coordinates.setText(context.getResources().getQuantityString(R.plurals.segment_count,
                track.getTrackSegments().size(), track.getTrackSegments().size()));

        HashSet<Integer> positions = savedSegments.get(position);
        // A missing set means nothing is saved yet. For example, a track with 3 segments and the
        // set {0, 2} gets no mark, while {0, 1, 2} shows the mark.
        boolean saved = positions != null && positions.size() == track.getTrackSegments().size();
        holder.savedImage.setVisibility(saved ? View.VISIBLE : View.GONE);
        // Track rows only open a track and never add one, so the add button stays hidden.
        holder.addButton.setVisibility(View.GONE);
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                // The position is read when the row is tapped, not when it was bound, so it
                // follows the row if items move.
                listener.onTrackSelected(track, holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return tracks.size();
    }

    public void setListener(GPXTrackListener listener) {
        this.listener = listener;
    }
}

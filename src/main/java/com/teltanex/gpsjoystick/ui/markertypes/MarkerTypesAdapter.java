/*
 * RecyclerView adapter that draws each marker type as a card with its name, count and an icon
 * loaded through Glide, and passes row actions to a MarkerTypesListener. The constructor stores
 * the given list and selected-id set by reference without copying them, so callers change those
 * collections and then call the notify methods. Each bind asks the listener whether select mode is
 * on. If it is, the card itself becomes tappable and is colored by selection; otherwise the add,
 * edit and delete buttons are shown instead.
 */
package com.teltanex.gpsjoystick.ui.markertypes;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.teltanex.gpsjoystick.R;
import com.teltanex.gpsjoystick.model.MarkerType;

import java.util.List;
import java.util.Set;

public class MarkerTypesAdapter extends RecyclerView.Adapter<MarkerTypesAdapter$MarkerTypesViewHolder> {

    private final Context context;
    private final LayoutInflater inflater;
    private final List<MarkerType> markerTypes;
    private final Set<Integer> selectedIds;
    /**
     * Null until setListener is called; in that case binds fall back to normal mode and clicks do
     * nothing.
     */
    MarkerTypesListener listener;

    public MarkerTypesAdapter(Context context, List<MarkerType> markerTypes,
                              Set<Integer> selectedIds) {
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
        this.markerTypes = markerTypes;
        this.selectedIds = selectedIds;
    }

    @Override
    public MarkerTypesAdapter$MarkerTypesViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row view itself.
        View view = inflater.inflate(R.layout.item_marker_types, parent, false);
        return new MarkerTypesAdapter$MarkerTypesViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MarkerTypesAdapter$MarkerTypesViewHolder holder, int position) {
        final MarkerType markerType = markerTypes.get(position);
        holder.name.setText(markerType.getName());
        holder.count.setText(String.valueOf(markerType.getCount()));

        // A missing or failing icon URL shows the same placeholder drawable.
        Glide.with(context)
                .load(markerType.getIconUrl())
                .apply(new RequestOptions()
                        .placeholder(R.drawable.ic_not_listed_location_primary)
                        .error(R.drawable.ic_not_listed_location_primary))
                .into(holder.markerTypeIcon);

        if (listener != null && listener.isInSelectMode()) {
            // Recycled holders keep their old card color, so every branch sets it explicitly.
            if (selectedIds.contains(markerType.getId())) {
                holder.setSelectedCard();
            } else {
                holder.setDefaultCard();
            }

            // In select mode all three action buttons are hidden, so only the card tap remains.
            holder.addButton.setVisibility(View.GONE);
            holder.editButton.setVisibility(View.GONE);
            holder.deleteButton.setVisibility(View.GONE);

            // The normal-mode branch clears this click listener again, so a tap on the card there
            // does not reach onMarkerTypeClicked.
            holder.itemView.setOnClickListener(v -> {
                if (listener != null) {
                    // getAdapterPosition is read at click time, not the bind-time position, so the
                    // index stays right after rows above it are inserted or removed.
                    listener.onMarkerTypeClicked(markerType, holder.getAdapterPosition());
                }
            });
        } else {
            holder.setDefaultCard();
            holder.itemView.setOnClickListener(null);

            holder.editButton.setVisibility(View.VISIBLE);
            // Each button reports the type and its current adapter position to the matching
            // listener method.
            holder.editButton.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onEditMarkerType(
                            markerType, holder.getAdapterPosition());
                }
            });

            holder.deleteButton.setVisibility(View.VISIBLE);
            holder.deleteButton.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onDeleteMarkerType(
                            markerType, holder.getAdapterPosition());
                }
            });

            holder.addButton.setVisibility(View.VISIBLE);
            holder.addButton.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onMarkerTypeSelected(
                            markerType, holder.getAdapterPosition());
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // Reads the shared list directly, so a size change must be followed by a notify call.
        return markerTypes.size();
    }

    public void setListener(MarkerTypesListener listener) {
        this.listener = listener;
    }
}

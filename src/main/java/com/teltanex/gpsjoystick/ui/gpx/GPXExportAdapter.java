/*
 * Shows a mixed list of export rows in a RecyclerView and picks the row kind from the class of
 * each element: HeaderItem becomes a group header, PlaceLocation or Route becomes an entry, and
 * anything else is treated as a TextItem. getItemViewType and onBindViewHolder apply the same
 * class checks in the same order, so each cast in binding matches the holder created for that row.
 * Counts, icons and clicks go to an optional ExportItemListener; with none set, headers show a
 * count of 0 and clicks do nothing.
 */
package com.teltanex.gpsjoystick.ui.gpx;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.teltanex.gpsjoystick.R;
import com.teltanex.gpsjoystick.model.HeaderItem;
import com.teltanex.gpsjoystick.model.PlaceLocation;
import com.teltanex.gpsjoystick.model.Route;
import com.teltanex.gpsjoystick.model.TextItem;

import java.util.List;

public class GPXExportAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context context;
    private final LayoutInflater inflater;
    ExportItemListener listener;

    /**
     * This is the caller's list itself, not a copy, so a caller that changes it must notify the
     * adapter before the next layout.
     */
    private List<Object> items;

    public GPXExportAdapter(final Context context, final List<Object> items) {
        super();
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
        this.items = items;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        // Any view type other than the header and entry layouts gets a text holder, which matches
        // the fallback in getItemViewType.
        return viewType == R.layout.item_header ? new GPXExportAdapter$ExportHeaderViewHolder(inflater.inflate(viewType, parent, false))
                : viewType == R.layout.item_export_item ? new GPXExportAdapter$ExportItemViewHolder(inflater.inflate(viewType, parent, false))
                : new GPXExportAdapter$TextViewHolder(inflater.inflate(viewType, parent, false));
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        if (isHeader(position))
            bindHeader((GPXExportAdapter$ExportHeaderViewHolder) holder, (HeaderItem) items.get(position), position);
        else if (isItem(position))
            bindItem((GPXExportAdapter$ExportItemViewHolder) holder, items.get(position));
        else
            bindText((GPXExportAdapter$TextViewHolder) holder, (TextItem) items.get(position));
    }

    private void bindHeader(final GPXExportAdapter$ExportHeaderViewHolder holder, final HeaderItem item, final int position) {
        int count = listener != null ? listener.getCount(item) : 0;
        // The first row gets no top gap; later headers get the export_header_top_padding
        // dimension, which separates the groups.
        holder.content.setPadding(0, position == 0 ? 0 : context.getResources().getDimensionPixelSize(R.dimen.export_header_top_padding), 0, 0);
        // E.g. a header named Routes with a listener count of 3 shows "Routes (3)".
        holder.name.setText(item.getName() + " (" + count + ")");
        holder.toggleImage.setImageResource(listener != null ? listener.getIcon(item) : R.drawable.ic_keyboard_arrow_up_primary);
        holder.header.setOnClickListener(view -> {
            if (listener != null) {
                listener.onHeaderClick(item);
            }
        });
    }

    private void bindItem(final GPXExportAdapter$ExportItemViewHolder holder, final Object object) {
        String name;
        String description;
        if (object instanceof PlaceLocation) {
            PlaceLocation location = (PlaceLocation) object;
            name = location.getName();
            description = location.getAddress();
        } else {
            // isItem admits only PlaceLocation or Route, so anything reaching this branch is a
            // Route.
            Route route = (Route) object;
            name = route.getName();
            // The count is passed twice: once to choose the plural form and once as the format
            // argument, so 5 coordinates picks the form for 5 and fills in 5.
            description = context.getResources().getQuantityString(R.plurals.coordinate_count, route.getCoordinates().size(), route.getCoordinates().size());
        }
        holder.name.setText(name);
        holder.description.setText(description);
        holder.deleteButton.setOnClickListener(view -> {
            if (listener != null) {
                // The position is read at click time rather than captured at bind time, so it
                // stays correct after rows above it move; it can be NO_POSITION while the row is
                // being removed.
                listener.onDeleteClick(holder.getAdapterPosition());
            }
        });
    }

    private void bindText(final GPXExportAdapter$TextViewHolder holder, final TextItem item) {
        holder.text.setText(item.getText());
    }

    // The row layout resource doubles as the view type.
    @Override
    public int getItemViewType(final int position) {
        return isHeader(position) ? R.layout.item_header : isItem(position) ? R.layout.item_export_item : R.layout.item_text;
    }

    private boolean isHeader(final int position) {
        return items.get(position) instanceof HeaderItem;
    }

    private boolean isItem(final int position) {
        return items.get(position) instanceof PlaceLocation || items.get(position) instanceof Route;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setListener(final ExportItemListener listener) {
        this.listener = listener;
    }
}

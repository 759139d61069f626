/*
 * Lists marker types for selection, building on FilterableItemListAdapter, which also supplies the
 * inflater and items fields used here. Each row shows a type's name and count, and a tap is passed
 * to an optional MarkerTypeSelectionListener.
 */
package com.teltanex.gpsjoystick.ui.utils.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.teltanex.gpsjoystick.R;
import com.teltanex.gpsjoystick.model.MarkerType;
import com.teltanex.gpsjoystick.ui.widgets.FilterableItemListAdapter;

import java.util.List;

public class MarkerTypesItemListAdapter extends FilterableItemListAdapter<MarkerType> {
    MarkerTypeSelectionListener listener;

    public MarkerTypesItemListAdapter(Context context, List items) {
        super(context, items);
    }

    @Override
    protected boolean matchesFilter(MarkerType markerType, String filter) {
        return markerType.getName().toLowerCase().contains(filter.toLowerCase());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    public MarkerTypesItemListAdapter$MarkerTypeSmallViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_route_small, parent, false);
        return new MarkerTypesItemListAdapter$MarkerTypeSmallViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((MarkerTypesItemListAdapter$MarkerTypeSmallViewHolder) holder, position);
    }

    public void bindItem(MarkerTypesItemListAdapter$MarkerTypeSmallViewHolder holder, int position) {
        // position indexes the inherited items list, not a list kept by this class.
        MarkerType markerType = items.get(position);

        holder.name.setText(markerType.getName());
        holder.coordinates.setText(String.valueOf(markerType.getCount()));
        // listener is read at tap time, so one set after binding still receives taps; with none
        // set, taps do nothing.
        holder.itemView.setOnClickListener(view -> {
            if (listener != null) {
                listener.onMarkerTypeSelected(markerType);
            }
        });
    }

    public void setListener(MarkerTypeSelectionListener listener) {
        this.listener = listener;
    }
}

package com.teltanex.gpsjoystick.ui.widgets;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;

import java.util.ArrayList;
import java.util.List;

/**
 * A list adapter that shows the items matching the filter text; items is that filtered view.
 */
public abstract class FilterableItemListAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    protected final LayoutInflater inflater;
    protected List<T> items;
    private final List<T> allItems;

    public FilterableItemListAdapter(Context context, List<T> items) {
        this.inflater = LayoutInflater.from(context);
        this.allItems = items;
        this.items = new ArrayList<>(items);
    }

    protected abstract boolean matchesFilter(T item, String filter);

    /**
     * Keeps the items that match the text; an empty text keeps them all.
     */
    public void filter(String filter) {
        items = new ArrayList<>();
        for (T item : allItems) {
            if (filter.isEmpty() || matchesFilter(item, filter)) {
                items.add(item);
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}

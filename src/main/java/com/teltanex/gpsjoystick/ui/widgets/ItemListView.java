/*
 * Builds its children from one layout in the constructor, and setters attach the adapter,
 * listener, title and action later. The filter watcher and setAdapter both push the current filter
 * text into the adapter. A list set after the user has typed therefore starts already filtered.
 */
package com.teltanex.gpsjoystick.ui.widgets;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.teltanex.gpsjoystick.R;
import com.teltanex.gpsjoystick.ui.utils.AfterTextChangedWatcher;

/**
 * A title, a filter field, the list (or a spinner while loading), an optional action and cancel.
 * Typing in the filter field filters the adapter.
 */
public class ItemListView extends FrameLayout {

    private final TextView title;
    private final TextControl filterText;
    private final RecyclerView list;
    private final View loadingView;
    private final TextView actionButton;
    /**
     * Null until setAdapter is called, so typing before then filters nothing.
     */
    private FilterableItemListAdapter adapter;
    private ItemListActionListener actionListener;

    public ItemListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.view_item_list, this);
        title = findViewById(R.id.title);
        filterText = findViewById(R.id.filter_text);
        list = findViewById(R.id.item_list);
        loadingView = findViewById(R.id.view_loading_layout);
        actionButton = findViewById(R.id.action_button);
        list.setLayoutManager(new LinearLayoutManager(context));
        // Both click lambdas read actionListener at click time, so setOnActionListener must be
        // called before either button can be tapped.
        actionButton.setOnClickListener(v -> actionListener.onConfirm());
        findViewById(R.id.cancel_button).setOnClickListener(v -> actionListener.onCancel());
        filterText.addTextChangedListener(new AfterTextChangedWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                if (adapter != null) {
                    adapter.filter(s.toString());
                }
            }
        });
    }

    public void setOnActionListener(ItemListActionListener actionListener) {
        this.actionListener = actionListener;
    }

    public void setTitle(int text) {
        title.setText(text);
    }

    /**
     * Setting a label is what makes the action button visible; nothing here hides it again.
     */
    public void setAction(int text) {
        actionButton.setText(text);
        actionButton.setVisibility(VISIBLE);
    }

    public void setAdapter(FilterableItemListAdapter adapter) {
        this.adapter = adapter;
        // Filtering before the adapter is attached makes its shown items match any text already in
        // the filter field.
        adapter.filter(filterText.getText().toString());
        list.setAdapter(adapter);
    }

    public void setLoading(boolean loading) {
        // The spinner and the list are always shown opposite each other: true shows only the
        // spinner, false only the list.
        loadingView.setVisibility(loading ? VISIBLE : GONE);
        list.setVisibility(loading ? GONE : VISIBLE);
    }
}

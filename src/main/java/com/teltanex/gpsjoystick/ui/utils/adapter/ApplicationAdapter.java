/*
 * Shows a list of Application entries, one row each with its name and package name, and reports a
 * tapped row to an optional ApplicationSelectionListener. Every row uses the same layout, so
 * viewType plays no part in building holders.
 */
package com.teltanex.gpsjoystick.ui.utils.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.teltanex.gpsjoystick.R;
import com.teltanex.gpsjoystick.model.Application;

import java.util.List;

public class ApplicationAdapter extends RecyclerView.Adapter {
    private final Context context;
    private final LayoutInflater inflater;
    private List<Application> applications;
    ApplicationSelectionListener listener;

    public ApplicationAdapter(Context context, List<Application> applications) {
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
        this.applications = applications;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    public ApplicationAdapter$ViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_application, parent, false);
        return new ApplicationAdapter$ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder creates only ApplicationAdapter$ViewHolder
        // instances.
        bindItem((ApplicationAdapter$ViewHolder) holder, position);
    }

    public void bindItem(ApplicationAdapter$ViewHolder holder, int position) {
        Application application = applications.get(position);

        holder.appName.setText(application.getName());
        holder.packageName.setText(application.getPackageName());
        // listener is read at tap time, so setListener may be called after rows are bound; with no
        // listener set, taps do nothing.
        holder.itemView.setOnClickListener(view -> {
            if (listener != null) {
                listener.onApplicationSelected(application);
            }
        });
    }

    @Override
    public int getItemCount() {
        return applications.size();
    }

    public void setListener(ApplicationSelectionListener listener) {
        this.listener = listener;
    }
}

/*
 * Holds the name, point-count, saved-mark and add-button views of one route row, with ButterKnife
 * filling the fields from the row view.
 */
package com.teltanex.gpsjoystick.ui.gpx.route;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.teltanex.gpsjoystick.R;

public class GPXRouteAdapter$RouteViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.name)
    TextView name;

    @BindView(R.id.coordinates)
    TextView coordinates;

    @BindView(R.id.saved_image)
    ImageView savedImage;

    @BindView(R.id.add_button)
    ImageView addButton;

    public GPXRouteAdapter$RouteViewHolder(View itemView) {
        super(itemView);
        // Binding in the constructor means every field is set before onBindViewHolder reads it.
        ButterKnife.bind(this, itemView);
    }
}

/*
 * Holds the views of one coordinate row in the route editor: edit, save and delete buttons, plus
 * text controls for the marker number, latitude, longitude and altitude.
 */
package com.teltanex.gpsjoystick.ui.routes.edit;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.teltanex.gpsjoystick.R;
import com.teltanex.gpsjoystick.ui.widgets.TextControl;

public class EditRouteAdapter$CoordinateViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.edit_button)
    ImageView editButton;
    @BindView(R.id.save_button)
    ImageView saveButton;
    @BindView(R.id.delete_button)
    ImageView deleteButton;
    @BindView(R.id.marker_number)
    TextControl marker_number;
    @BindView(R.id.latitude)
    TextControl latitude;
    @BindView(R.id.longitude)
    TextControl longitude;
    @BindView(R.id.altitude)
    TextControl altitude;

    /**
     * ButterKnife.bind looks up each annotated view by its id inside itemView, so every field is
     * set before the adapter binds data to this holder.
     */
    public EditRouteAdapter$CoordinateViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }
}

/*
 * Holds the views of one export entry row: the name and description text and the delete image that
 * GPXExportAdapter wires to its listener.
 */
package com.teltanex.gpsjoystick.ui.gpx;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.teltanex.gpsjoystick.R;

public class GPXExportAdapter$ExportItemViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.name)
    TextView name;
    @BindView(R.id.description)
    TextView description;
    @BindView(R.id.delete_button)
    ImageView deleteButton;

    GPXExportAdapter$ExportItemViewHolder(final View itemView) {
        super(itemView);
        // All three fields are set here, before the adapter binds any data.
        ButterKnife.bind(this, itemView);
    }
}

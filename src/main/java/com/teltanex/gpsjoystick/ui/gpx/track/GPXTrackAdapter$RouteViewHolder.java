/*
 * Holds the views of one track row, found by id in the row layout when the holder is built: a name
 * label, a segment count label, a saved mark and an add button.
 */
package com.teltanex.gpsjoystick.ui.gpx.track;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.teltanex.gpsjoystick.R;

public class GPXTrackAdapter$RouteViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.name)
        TextView name;

        @BindView(R.id.coordinates)
        TextView coordinates;

        @BindView(R.id.saved_image)
        ImageView savedImage;

        @BindView(R.id.add_button)
        ImageView addButton;

        public GPXTrackAdapter$RouteViewHolder(View itemView) {
            super(itemView);
            // ButterKnife.bind fills the four annotated fields from itemView, so a row layout that
            // lacks any of these ids fails here and not later when a row is bound.
            ButterKnife.bind(this, itemView);
        }
    }

/*
 * Holds the views of one segment row, found by id in the row layout: a label, a saved mark and an
 * add button.
 */
package com.teltanex.gpsjoystick.ui.gpx.track.segment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.teltanex.gpsjoystick.R;

public class GPXTrackSegmentAdapter$RouteViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.name)
        TextView name;

        @BindView(R.id.saved_image)
        ImageView savedImage;

        @BindView(R.id.add_button)
        ImageView addButton;

        public GPXTrackSegmentAdapter$RouteViewHolder(View itemView) {
            super(itemView);
            // Binding throws if any of the three ids is missing from the layout of itemView.
            ButterKnife.bind(this, itemView);
        }
    }

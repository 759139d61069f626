/*
 * Holds the views of a group header row in the export list: the clickable header bar, the
 * container whose top padding GPXExportAdapter sets per row, the title text and the toggle image.
 */
package com.teltanex.gpsjoystick.ui.gpx;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.teltanex.gpsjoystick.R;

public class GPXExportAdapter$ExportHeaderViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.header)
    RelativeLayout header;
    @BindView(R.id.content)
    LinearLayout content;
    @BindView(R.id.name)
    TextView name;
    @BindView(R.id.toggle_image)
    ImageView toggleImage;

    GPXExportAdapter$ExportHeaderViewHolder(final View itemView) {
        super(itemView);
        // Fills all four fields at creation, so the adapter can use them as soon as the holder
        // exists.
        ButterKnife.bind(this, itemView);
    }
}

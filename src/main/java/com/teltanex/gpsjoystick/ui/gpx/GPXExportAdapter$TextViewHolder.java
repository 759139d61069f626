/*
 * Holds the single text view of a plain text row in the export list; the constructor binds it at
 * once so the adapter can set its text.
 */
package com.teltanex.gpsjoystick.ui.gpx;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.teltanex.gpsjoystick.R;

public class GPXExportAdapter$TextViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.text)
    TextView text;

    GPXExportAdapter$TextViewHolder(final View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }
}

/*
 * Holds the name and count text views of one marker type row; the count is shown in the view bound
 * to R.id.coordinates.
 */
package com.teltanex.gpsjoystick.ui.utils.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.teltanex.gpsjoystick.R;

class MarkerTypesItemListAdapter$MarkerTypeSmallViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.name)
    TextView name;
    @BindView(R.id.coordinates)
    TextView coordinates;

    MarkerTypesItemListAdapter$MarkerTypeSmallViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }
}

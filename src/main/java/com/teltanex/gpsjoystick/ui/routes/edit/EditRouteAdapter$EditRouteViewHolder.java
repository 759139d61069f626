/*
 * Holds the route header row's name and sort-order controls, found by ButterKnife, plus the
 * FieldValidator that EditRouteAdapter attaches to them.
 */
package com.teltanex.gpsjoystick.ui.routes.edit;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.teltanex.gpsjoystick.R;
import com.teltanex.gpsjoystick.ui.widgets.TextControl;

public class EditRouteAdapter$EditRouteViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.name)
    TextControl name;
    @BindView(R.id.sort_order)
    TextControl sortOrder;
    FieldValidator validator;

    EditRouteAdapter$EditRouteViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }
}

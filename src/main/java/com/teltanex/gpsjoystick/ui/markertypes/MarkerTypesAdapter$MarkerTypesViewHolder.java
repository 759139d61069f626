/*
 * Row holder for the marker type list. It binds the name, count, icon and three action buttons
 * with ButterKnife, and can paint its card white or in the gray selected color. The adapter picks
 * one of the two colors on every bind.
 */
package com.teltanex.gpsjoystick.ui.markertypes;

import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.teltanex.gpsjoystick.R;

public class MarkerTypesAdapter$MarkerTypesViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.name)
    TextView name;
    @BindView(R.id.add_button)
    ImageView addButton;
    @BindView(R.id.edit_button)
    ImageView editButton;
    @BindView(R.id.delete_button)
    ImageView deleteButton;
    @BindView(R.id.marker_type_icon)
    ImageView markerTypeIcon;
    @BindView(R.id.count)
    TextView count;

    /**
     * Both colors are resolved once per holder in the constructor.
     */
    private final int selectedCardColor;
    private final int defaultCardColor;

    MarkerTypesAdapter$MarkerTypesViewHolder(View view) {
        super(view);
        ButterKnife.bind(this, view);
        // The item view must be a CardView, because both setters cast itemView to CardView.
        defaultCardColor = Color.WHITE;
        selectedCardColor = ContextCompat.getColor(view.getContext(), R.color.gray);
    }

    void setSelectedCard() {
        ((CardView) itemView).setCardBackgroundColor(selectedCardColor);
    }

    void setDefaultCard() {
        ((CardView) itemView).setCardBackgroundColor(defaultCardColor);
    }
}

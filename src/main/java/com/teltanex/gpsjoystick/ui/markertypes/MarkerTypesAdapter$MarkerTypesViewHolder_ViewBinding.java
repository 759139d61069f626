/*
 * Assigns each view of a marker type row to its holder field by id, and clears them all again in
 * unbind. No click listeners are attached here; the adapter sets them on every bind.
 */
package com.teltanex.gpsjoystick.ui.markertypes;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.teltanex.gpsjoystick.R;

public class MarkerTypesAdapter$MarkerTypesViewHolder_ViewBinding implements Unbinder {
    private MarkerTypesAdapter$MarkerTypesViewHolder target;

    public MarkerTypesAdapter$MarkerTypesViewHolder_ViewBinding(MarkerTypesAdapter$MarkerTypesViewHolder target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing from the row layout or the view has a different
        // type, and names the field in the message.
        target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
        target.addButton = Utils.findRequiredViewAsType(source, R.id.add_button, "field 'addButton'", ImageView.class);
        target.editButton = Utils.findRequiredViewAsType(source, R.id.edit_button, "field 'editButton'", ImageView.class);
        target.deleteButton = Utils.findRequiredViewAsType(source, R.id.delete_button, "field 'deleteButton'", ImageView.class);
        target.markerTypeIcon = Utils.findRequiredViewAsType(source, R.id.marker_type_icon, "field 'markerTypeIcon'", ImageView.class);
        target.count = Utils.findRequiredViewAsType(source, R.id.count, "field 'count'", TextView.class);
    }

    @Override
    public void unbind() {
        MarkerTypesAdapter$MarkerTypesViewHolder target = this.target;
        // Unbinding twice throws, because target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.name = null;
        target.addButton = null;
        target.editButton = null;
        target.deleteButton = null;
        target.markerTypeIcon = null;
        target.count = null;
    }
}

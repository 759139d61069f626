/*
 * Looks up each row view by id and stores it in the holder's fields, then clears those fields
 * again on unbind.
 */
package com.teltanex.gpsjoystick.ui.gpx.route;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.teltanex.gpsjoystick.R;

public class GPXRouteAdapter$RouteViewHolder_ViewBinding implements Unbinder {
    private GPXRouteAdapter$RouteViewHolder target;

    public GPXRouteAdapter$RouteViewHolder_ViewBinding(GPXRouteAdapter$RouteViewHolder target, View source) {
        this.target = target;

        // Each lookup fails with an exception if the id is missing from the row layout or the view
        // is of another type, so the layout and the fields must match.
        target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
        target.coordinates = Utils.findRequiredViewAsType(source, R.id.coordinates, "field 'coordinates'", TextView.class);
        target.savedImage = Utils.findRequiredViewAsType(source, R.id.saved_image, "field 'savedImage'", ImageView.class);
        target.addButton = Utils.findRequiredViewAsType(source, R.id.add_button, "field 'addButton'", ImageView.class);
    }

    @Override
    public void unbind() {
        GPXRouteAdapter$RouteViewHolder target = this.target;
        // Clearing target before the fields makes a repeated unbind throw instead of passing
        // silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.name = null;
        target.coordinates = null;
        target.savedImage = null;
        target.addButton = null;
    }
}

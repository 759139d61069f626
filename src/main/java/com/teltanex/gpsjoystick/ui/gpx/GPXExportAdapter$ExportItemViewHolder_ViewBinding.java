/*
 * Looks up the three entry-row views by ID when built and writes them into the holder. unbind
 * nulls them and forgets the holder, and it throws if called again.
 */
package com.teltanex.gpsjoystick.ui.gpx;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.teltanex.gpsjoystick.R;

public class GPXExportAdapter$ExportItemViewHolder_ViewBinding implements Unbinder {
    private GPXExportAdapter$ExportItemViewHolder target;

    public GPXExportAdapter$ExportItemViewHolder_ViewBinding(GPXExportAdapter$ExportItemViewHolder target, View source) {
        this.target = target;

        // Each lookup throws if the view is missing or has the wrong class, and the message names
        // the field.
        target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
        target.description = Utils.findRequiredViewAsType(source, R.id.description, "field 'description'", TextView.class);
        target.deleteButton = Utils.findRequiredViewAsType(source, R.id.delete_button, "field 'deleteButton'", ImageView.class);
    }

    @Override
    public void unbind() {
        GPXExportAdapter$ExportItemViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields, so a repeated call fails at the check above.
        this.target = null;

        target.name = null;
        target.description = null;
        target.deleteButton = null;
    }
}

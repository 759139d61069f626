/*
 * Fills and clears the header holder's view fields. The constructor looks up each view by ID
 * inside the row view. unbind later sets every field to null and drops its own reference to the
 * holder, so a binding can be cleared only once.
 */
package com.teltanex.gpsjoystick.ui.gpx;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.teltanex.gpsjoystick.R;

public class GPXExportAdapter$ExportHeaderViewHolder_ViewBinding implements Unbinder {
    private GPXExportAdapter$ExportHeaderViewHolder target;

    public GPXExportAdapter$ExportHeaderViewHolder_ViewBinding(GPXExportAdapter$ExportHeaderViewHolder target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the ID is absent or the view has another class; the
        // quoted text names the field in that error.
        target.content = Utils.findRequiredViewAsType(source, R.id.content, "field 'content'", LinearLayout.class);
        target.header = Utils.findRequiredViewAsType(source, R.id.header, "field 'header'", RelativeLayout.class);
        target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
        target.toggleImage = Utils.findRequiredViewAsType(source, R.id.toggle_image, "field 'toggleImage'", ImageView.class);
    }

    @Override
    public void unbind() {
        GPXExportAdapter$ExportHeaderViewHolder target = this.target;
        // A second unbind finds target already null and throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.content = null;
        target.header = null;
        target.name = null;
        target.toggleImage = null;
    }
}

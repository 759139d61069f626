/*
 * Binds and clears the text row's only view. The constructor finds it by ID and throws if it is
 * absent or not a TextView; unbind nulls it and throws once already cleared.
 */
package com.teltanex.gpsjoystick.ui.gpx;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.teltanex.gpsjoystick.R;

public class GPXExportAdapter$TextViewHolder_ViewBinding implements Unbinder {
    private GPXExportAdapter$TextViewHolder target;

    public GPXExportAdapter$TextViewHolder_ViewBinding(GPXExportAdapter$TextViewHolder target, View source) {
        this.target = target;

        target.text = Utils.findRequiredViewAsType(source, R.id.text, "field 'text'", TextView.class);
    }

    @Override
    public void unbind() {
        GPXExportAdapter$TextViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Nulling target first makes any later unbind fail fast.
        this.target = null;

        target.text = null;
    }
}

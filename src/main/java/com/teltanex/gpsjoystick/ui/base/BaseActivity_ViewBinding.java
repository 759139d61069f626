/*
 * Sets BaseActivity's toolbar from the given view and clears it in unbind. findRequiredViewAsType
 * throws when the layout has no R.id.toolbar, and a second unbind throws because the first one
 * nulls target.
 */
package com.teltanex.gpsjoystick.ui.base;

import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.teltanex.gpsjoystick.R;

/**
 * Binds the toolbar that every activity layout holds. Subclass bindings call super.unbind() last.
 */
public class BaseActivity_ViewBinding implements Unbinder {
    private BaseActivity target;

    public BaseActivity_ViewBinding(BaseActivity target, View source) {
        this.target = target;
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    }

    @Override
    public void unbind() {
        BaseActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbar = null;
    }
}

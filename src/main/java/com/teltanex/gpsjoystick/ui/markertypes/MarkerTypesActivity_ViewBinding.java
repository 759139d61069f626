/*
 * Connects MarkerTypesActivity's ButterKnife fields and click handlers. The constructor finds each
 * required view in the source tree and assigns it to the activity, and unbind clears them again.
 * Clicks on the add and retry buttons go through DebouncingOnClickListener to onAddClick and
 * onRetryButtonClick.
 */
package com.teltanex.gpsjoystick.ui.markertypes;

import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.teltanex.gpsjoystick.R;
import com.teltanex.gpsjoystick.ui.base.BaseActivity_ViewBinding;
import com.teltanex.gpsjoystick.ui.widgets.BetterViewAnimator;

public class MarkerTypesActivity_ViewBinding extends BaseActivity_ViewBinding {
    private MarkerTypesActivity target;

    private View addButtonView;
    private View retryButtonView;

    public MarkerTypesActivity_ViewBinding(MarkerTypesActivity target, View source) {
        // The base binding runs first and binds whatever BaseActivity declares.
        super(target, source);

        this.target = target;

        View view;
        // findRequiredViewAsType throws if the id is missing or the view has another type, and
        // names the field in its message.
        target.mViewAnimator = Utils.findRequiredViewAsType(source, R.id.view_animator, "field 'mViewAnimator'", BetterViewAnimator.class);
        target.mContentLayout = Utils.findRequiredViewAsType(source, R.id.content_layout, "field 'mContentLayout'", FrameLayout.class);
        target.mMarkerTypesList = Utils.findRequiredViewAsType(source, R.id.marker_types_list, "field 'mMarkerTypesList'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.add_button, "field 'mAddButton' and method 'onAddClick'");
        target.mAddButton = Utils.castView(view, R.id.add_button, "field 'mAddButton'", FloatingActionButton.class);
        // Kept so that unbind can detach the listener from this view.
        addButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onAddClick();
            }
        });
        // The retry button has no field, only a click handler, so it is looked up without a cast.
        view = Utils.findRequiredView(source, R.id.retry_button, "method 'onRetryButtonClick'");
        retryButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onRetryButtonClick();
            }
        });
    }

    @Override
    public void unbind() {
        MarkerTypesActivity target = this.target;
        // A second unbind throws, because target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mViewAnimator = null;
        target.mContentLayout = null;
        target.mMarkerTypesList = null;
        target.mAddButton = null;

        // Listeners are removed so the views no longer reference the activity through the
        // anonymous listener classes.
        addButtonView.setOnClickListener(null);
        addButtonView = null;
        retryButtonView.setOnClickListener(null);
        retryButtonView = null;

        super.unbind();
    }
}

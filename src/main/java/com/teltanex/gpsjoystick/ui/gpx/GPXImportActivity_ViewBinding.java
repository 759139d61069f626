/*
 * Connects the import activity's fields and click handlers to its layout. The constructor lets the
 * base binding run first. It then finds each view by ID, casts and stores the card and text
 * fields, and attaches click listeners to the three cards and the retry button. unbind reverses
 * this: it nulls the activity's fields, detaches the four listeners and releases its own view
 * references before the base binding clears its part.
 */
package com.teltanex.gpsjoystick.ui.gpx;

import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.teltanex.gpsjoystick.R;
import com.teltanex.gpsjoystick.ui.base.BaseActivity_ViewBinding;
import com.teltanex.gpsjoystick.ui.widgets.BetterViewAnimator;

public class GPXImportActivity_ViewBinding extends BaseActivity_ViewBinding {
    private GPXImportActivity target;

    private View retryButtonView;
    private View wayPointsView;
    private View routesView;
    private View tracksView;

    public GPXImportActivity_ViewBinding(final GPXImportActivity target, View source) {
        super(target, source);

        this.target = target;

        View view;
        target.mViewAnimator = Utils.findRequiredViewAsType(source, R.id.view_animator, "field 'mViewAnimator'", BetterViewAnimator.class);
        // findRequiredView fails if the ID is absent, and its message names both the field and the
        // click method that need the view; castView then checks that the view is a CardView.
        view = Utils.findRequiredView(source, R.id.waypoints, "field 'mWayPoints' and method 'onWayPointsClick'");
        target.mWayPoints = Utils.castView(view, R.id.waypoints, "field 'mWayPoints'", CardView.class);
        // Kept so unbind can remove the listener from this exact view.
        wayPointsView = view;
        view.setOnClickListener(
                new WayPointsClickListener(this, target)

        );
        target.mWayPointsCount = Utils.findRequiredViewAsType(source, R.id.waypoints_count, "field 'mWayPointsCount'", TextView.class);
        view = Utils.findRequiredView(source, R.id.routes, "field 'mRoutes' and method 'onRoutesClick'");
        target.mRoutes = Utils.castView(view, R.id.routes, "field 'mRoutes'", CardView.class);
        routesView = view;
        view.setOnClickListener(
                new RoutesClickListener(this, target)

        );
        target.mRoutesCount = Utils.findRequiredViewAsType(source, R.id.routes_count, "field 'mRoutesCount'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tracks, "field 'mTracks' and method 'onTracksClick'");
        target.mTracks = Utils.castView(view, R.id.tracks, "field 'mTracks'", CardView.class);
        tracksView = view;
        view.setOnClickListener(
                new TracksClickListener(this, target)

        );
        target.mTracksCount = Utils.findRequiredViewAsType(source, R.id.tracks_count, "field 'mTracksCount'", TextView.class);
        target.mErrorMessage = Utils.findRequiredViewAsType(source, R.id.error_message, "field 'mErrorMessage'", TextView.class);
        // The retry button has a click binding but no field, so it is only found and is never cast
        // or stored on the activity.
        view = Utils.findRequiredView(source, R.id.retry_button, "method 'onRetryButtonClick'");
        retryButtonView = view;
        view.setOnClickListener(
                new RetryClickListener(this, target)
        );
    }

    @Override
    public void unbind() {
        GPXImportActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared first, so a second unbind throws at the check above instead of touching fields
        // that are already null.
        this.target = null;

        target.mViewAnimator = null;
        target.mWayPoints = null;
        target.mWayPointsCount = null;
        target.mRoutes = null;
        target.mRoutesCount = null;
        target.mTracks = null;
        target.mTracksCount = null;
        target.mErrorMessage = null;

        // Each listener was built with this binding and the activity, so detaching it stops the
        // views from holding either.
        wayPointsView.setOnClickListener(null);
        wayPointsView = null;
        routesView.setOnClickListener(null);
        routesView = null;
        tracksView.setOnClickListener(null);
        tracksView = null;
        retryButtonView.setOnClickListener(null);
        retryButtonView = null;

        // The base binding is cleared last, after this class's fields.
        super.unbind();
    }
}

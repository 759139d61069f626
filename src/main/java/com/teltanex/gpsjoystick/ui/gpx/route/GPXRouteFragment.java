/*
 * Lists the routes of the GPX file being imported and lets the user save them as app routes or
 * turn their points into markers. A row's add button opens a three-option dialog, and the row
 * position travels in its extras. The floating button opens a two-option dialog that acts on all
 * routes. Both answers arrive in onDialogOptionSelected. Saving a single route, or one merged from
 * all routes, overlays a map view on the list, and that map reports back through onRouteSaved.
 * Marker imports go through ImportService once a marker type is picked in another activity or
 * created in a dialog. Saved rows are tracked as positions in a set that the adapter also reads.
 */
package com.teltanex.gpsjoystick.ui.gpx.route;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.teltanex.gpsjoystick.R;
import com.teltanex.gpsjoystick.app.App;
import com.teltanex.gpsjoystick.data.LocationProvider;
import com.teltanex.gpsjoystick.data.ImportService;
import com.teltanex.gpsjoystick.data.RouteFactory;
import com.teltanex.gpsjoystick.model.Coordinate;
import com.teltanex.gpsjoystick.model.MarkerType;
import com.teltanex.gpsjoystick.model.Route;
import com.teltanex.gpsjoystick.ui.base.BaseFragment;
import com.teltanex.gpsjoystick.ui.dialog.DialogOptionListener;
import com.teltanex.gpsjoystick.ui.dialog.SelectDialogFragment;
import com.teltanex.gpsjoystick.ui.dialog.progress.ProgressDialogFragment;
import com.teltanex.gpsjoystick.ui.dialog.markertype.MarkerTypeDialogFragment;
import com.teltanex.gpsjoystick.ui.dialog.markertype.MarkerTypeListener;
import com.teltanex.gpsjoystick.ui.gpx.GPXImportActivity;
import com.teltanex.gpsjoystick.ui.markertypes.MarkerTypesActivity;
import com.teltanex.gpsjoystick.ui.utils.DialogUtils;
import com.teltanex.gpsjoystick.ui.utils.StringUtils;
import com.teltanex.gpsjoystick.ui.widgets.OverlayActionListener;
import com.teltanex.gpsjoystick.ui.widgets.RouteMapView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import divider.DividerDecorationBuilder;
import gpxparser.GpxRoute;
import gpxparser.GpxWaypoint;
import rx.Observable;
import rx.Single;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.subscriptions.Subscriptions;

public class GPXRouteFragment extends BaseFragment implements DialogOptionListener, MarkerTypeListener,
        OnRouteClickListener, OverlayActionListener {

    /**
     * Keys and tags are prefixed with the class name so they cannot clash with other entries in
     * the same bundle or fragment manager.
     */
    private static final String POSITION_KEY = GPXRouteFragment.class.getName() + ".position";

    private static final String PENDING_POSITION_KEY = GPXRouteFragment.class.getName() + ".pendingPosition";

    private static final String ROUTE_DIALOG_TAG = GPXRouteFragment.class
            .getName() + ".routeDialogTag";

    private static final String ADD_DIALOG_TAG = GPXRouteFragment.class
            .getName() + ".addDialogTag";

    private static final String MARKER_TYPE_DIALOG_TAG = GPXRouteFragment.class
            .getName() + ".markerTypeDialogTag";

    /**
     * Non-null only while the map overlay is attached; hideMap drops it.
     */
    RouteMapView mMapView;

    private LocationProvider locationProvider;
    private RouteFactory routeStore;
    private ImportService importService;

    private GPXRouteAdapter mAdapter;
    private List<GpxRoute> mRoutes;
    /**
     * Positions in mRoutes of routes already saved. The adapter reads the same set to choose each
     * row's icon.
     */
    private HashSet<Integer> mSavedIds;

    @BindView(R.id.add_button)
    FloatingActionButton mAddButton;

    @BindView(R.id.content_layout)
    FrameLayout mContentLayout;

    @BindView(R.id.routes_list)
    RecyclerView mList;

    /**
     * Guards showMap and showMapForRoutes so that at most one overlay is added at a time.
     */
    private boolean mMapShown;

    /**
     * Starts as an empty subscription so onDestroy can unsubscribe without a null check, even if
     * no import ever ran.
     */
    private Subscription mAddAllSubscription = Subscriptions.empty();

    private Subscription mSaveSubscription = Subscriptions.empty();

    /**
     * Route position waiting for a marker type from MarkerTypesActivity; -1 means none. It is
     * saved with the instance state so the result can still be matched after the fragment is
     * recreated.
     */
    private int mPendingPosition = -1;

    @Override
    protected void initDependencies() {
        loadServices();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_gpx_route;
    }

    @Override
    protected void setupViews(Bundle savedInstanceState) {
        // The list gets its layout manager and dividers before the adapter is attached.
        setupList();
        setupAdapter();
        // The marker type picker may answer after this fragment was recreated.
        if (savedInstanceState != null) {
            mPendingPosition = savedInstanceState.getInt(PENDING_POSITION_KEY, -1);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(PENDING_POSITION_KEY, mPendingPosition);
    }

    private void loadServices() {
        locationProvider = App.getInstance().getLocationProvider();
        routeStore = App.getInstance().getRouteFactory();
        importService = App.getInstance().getImportService();
    }

    @Override
    public void onDestroy() {
        // Unsubscribing stops late results from reaching markRouteSaved or the result dialogs
        // after the fragment is destroyed.
        mAddAllSubscription.unsubscribe();
        mSaveSubscription.unsubscribe();
        super.onDestroy();
    }

    public GPXImportActivity getImportActivity() {
        // Throws ClassCastException if the fragment is hosted by any other activity.
        return (GPXImportActivity) getActivity();
    }

    private void setupList() {
        // A fixed size lets the RecyclerView skip relayout on item changes. The transparent
        // divider only adds spacing between cards.
        mList.setHasFixedSize(true);
        mList.addItemDecoration(new DividerDecorationBuilder(getActivity()).size(R.dimen.card_view_margin)
                .color(android.R.color.transparent).build());
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        mList.setLayoutManager(layoutManager);
    }

    private void setupAdapter() {
        // The adapter gets the same list and set objects as this fragment. Changes made by
        // markRouteSaved and onRouteSaved therefore appear after notifyItemChanged.
        mRoutes = getImportActivity().getGpxData().getRoutes();
        mSavedIds = getImportActivity().getRouteIds();

        mAdapter = new GPXRouteAdapter(getActivity(), mRoutes, mSavedIds);
        mAdapter.setOnRouteClickListener(this);
        mList.setAdapter(mAdapter);
    }

    public boolean isMapShown() {
        return mMapShown;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request 0 with RESULT_OK is handled here. Everything else, including a cancelled
        // pick, goes to the superclass.
        if (requestCode == 0 && resultCode == Activity.RESULT_OK) {
            if (data.hasExtra(MarkerTypesActivity.EXTRA_MARKER_TYPE_IDS) &&
                    mPendingPosition != -1) {
                // Only the first selected marker type id is used. The pending position is cleared
                // before importing, so a repeated result finds -1 and imports nothing.
                GpxRoute route = mRoutes.get(mPendingPosition);
                mPendingPosition = -1;
                importRoutePoints(data.getIntArrayExtra(MarkerTypesActivity.EXTRA_MARKER_TYPE_IDS)[0],
                        route.getRoutePoints());
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    private void importRoutePoints(int markerTypeId, List<GpxWaypoint> list) {
        showProgress(R.string.importing_items);
        // doOnTerminate dismisses the progress dialog on both success and error, before the
        // matching result dialog is shown.
        mSaveSubscription = importService.importMarkers(markerTypeId, list)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnTerminate(() -> ProgressDialogFragment.dismissDialog(getChildFragmentManager()))
                .subscribe(this::showSaveSuccess, this::showSaveError);
    }

    final void showSaveSuccess() {
        DialogUtils.showMessageDialog(R.string.success, R.string.item_saved, getChildFragmentManager());
    }

    /**
     * The throwable is not shown; every failure gets the same message.
     */
    private void showSaveError(Throwable throwable) {
        DialogUtils.showErrorDialog(R.string.save_error, getChildFragmentManager());
    }

    @Override
    public void onRouteClick(GpxRoute route, int position) {
        Bundle bundle = new Bundle();
        // The position travels in the dialog extras, so onDialogOptionSelected knows which route the
        // option is for.
        bundle.putInt(POSITION_KEY, position);

        SelectDialogFragment.newBuilder()
                .setFirstOption(R.string.add_to_routes)
                .setSecondOption(R.string.add_to_marker)
                .setThirdOption(R.string.add_as_new_marker)
                .setExtras(bundle)
                .setTag(ADD_DIALOG_TAG)
                .show(getChildFragmentManager());
    }

    /**
     * Opens the overlay for one route. The mMapShown flag stops a second overlay from being
     * stacked while one is already up.
     */
    private void showMap(GpxRoute route, int position) {
        if (!mMapShown) {
            mMapShown = true;
            mAddButton.hide();

            // Overlay the map on top of the list
            mMapView = new RouteMapView(getActivity());
            // The position goes to the map, and onRouteSaved treats the index it receives as a
            // position in mRoutes.
            mMapView.showRoute(route, position);
            mMapView.setOnActionListener(this);
            mContentLayout.addView(mMapView, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
            ));
        }
    }

    private void showMapForRoutes(List<GpxWaypoint> list, int position) {
        if (!mMapShown) {
            mMapShown = true;
            mAddButton.hide();

            // Overlay the map on top of the list
            mMapView = new RouteMapView(getActivity());
            // createRouteFromAll passes -1 here, and onRouteSaved marks no row for an index of -1.
            mMapView.showRoutePoints(list, position);
            mMapView.setOnActionListener(this);
            mContentLayout.addView(mMapView, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
            ));
        }
    }

    public void hideMap() {
        // The flag is cleared first and the view reference is dropped in finally, so a new map can
        // be shown even if releasing the old one throws.
        mMapShown = false;
        try {
            if (mMapView != null) {
                mMapView.setVisibility(View.GONE);
                mMapView.release();
                mContentLayout.removeView(mMapView);
            }
        } catch (Exception ex) {
            // Do nothing
        } finally {
            mMapView = null;
        }
        mAddButton.show();
    }

    @Override
    public void onDialogOptionSelected(SelectDialogFragment fragment, int optionId, Bundle data) {
        // The dialog's tag tells which dialog answered: ROUTE_DIALOG_TAG is the floating button's
        // dialog and ADD_DIALOG_TAG is a row's.
        if (ROUTE_DIALOG_TAG.equals(fragment.getTag())) {
            switch (optionId) {
                case 1:
                    addAllRoutes();
                    break;
                case 2:
                    createRouteFromAll();
                    break;
            }
        } else if (ADD_DIALOG_TAG.equals(fragment.getTag())) {
            switch (optionId) {
                case 1:
                    addRouteAt(data.getInt(POSITION_KEY));
                    break;
                case 2:
                    pickMarkerType(data.getInt(POSITION_KEY));
                    break;
                case 3:
                    createMarkerType(data.getInt(POSITION_KEY));
                    break;
            }
        }
    }

    private void addRouteAt(int position) {
        // Saving a single route goes through the map overlay rather than straight to the store.
        showMap(mRoutes.get(position), position);
    }

    private void pickMarkerType(int position) {
        // Stored before leaving so that onActivityResult knows which route the picked type belongs
        // to.
        mPendingPosition = position;
        startActivityForResult(new Intent(getActivity(), MarkerTypesActivity.class)
                .putExtra(MarkerTypesActivity.EXTRA_SELECT_MODE, 1), 0);
    }

    private void createMarkerType(int position) {
        GpxRoute route = mRoutes.get(position);
        // The new marker type is prefilled from the route's name and description, with null turned
        // into an empty string, id -1 and order 0. The dialog hands the position back to
        // onMarkerTypeSubmitted.
        MarkerTypeDialogFragment.newBuilder()
                .setMarkerType(MarkerType.builder().
                        id(-1)
                        .name(StringUtils.emptyIfNull(route.getName()))
                        .description(
                                StringUtils.emptyIfNull(route.getDescription()))
                        .order(0)
                        .build())
                .setPosition(position)
                .setTag(MARKER_TYPE_DIALOG_TAG)
                .show(getChildFragmentManager());
    }

    private void addAllRoutes() {
        // Builds one save per unsaved route. Positions already in mSavedIds are skipped, so a
        // second use of this option does not save them again.
        List<Observable<Integer>> routes = new ArrayList<>();
        for (int i = 0; i < mRoutes.size(); i++) {
            if (!mSavedIds.contains(i)) {
                GpxRoute route = mRoutes.get(i);

                // Untitled routes get the default name on the route object itself, the same name
                // the adapter shows.
                if (StringUtils.isEmpty(route.getName())) {
                    route.setName(StringUtils.defaultIfEmpty(
                            route.getName(),
                            getString(R.string.untitled)));
                }

                // The loop variable is copied into a final local because the lambda cannot capture
                // i, which keeps changing.
                final int index = i;
                // A failed save yields -1, which is skipped when marking routes as saved
                routes.add(routeStore.createRoute(route.getName(), route.getRoutePoints())
                        .map(savedRoute -> index)
                        .onErrorResumeNext(throwable -> Single.just(-1))
                        .toObservable());
            }
        }

        // With nothing left to save, no progress dialog is shown, since no stream would be there
        // to dismiss it.
        if (!routes.isEmpty()) {
            showProgress(R.string.importing_items);
            // merge subscribes to every save and emits each result as it finishes. For example,
            // with unsaved routes at 0, 2 and 3 and the save of 2 failing, markRouteSaved receives
            // 0, -1 and 3 in completion order. doAfterTerminate closes the progress dialog after
            // all of them. Errors are already mapped to -1, so the empty error handler has nothing
            // to catch.
            mAddAllSubscription = Observable.merge(routes)
                    .observeOn(AndroidSchedulers.mainThread())
                    .doAfterTerminate(() -> ProgressDialogFragment.dismissDialog(getChildFragmentManager()))
                    .subscribe(this::markRouteSaved,
                            throwable -> {
                            });
        }
    }

    final void markRouteSaved(int index) {
        // -1 marks a failed save and is ignored. Any other index joins the saved set, and only
        // that row is rebound.
        if (index > -1) {
            mSavedIds.add(index);
            mAdapter.notifyItemChanged(index);
        }
    }

    private void showProgress(int text) {
        // Prevent a dialog to be shown twice
        if (getChildFragmentManager().findFragmentByTag(ProgressDialogFragment.TAG) == null) {
            ProgressDialogFragment.newBuilder()
                    .setMessage(text)
                    .setCancelable(false)
                    .show(getChildFragmentManager());
        }
    }

    private void createRouteFromAll() {
        // Concatenates the points of every route, route by route in list order, into one list that
        // is shown as a single new route. For example, routes of 3 and 4 points give one 7-point
        // route.
        List<GpxWaypoint> list = new ArrayList<>();
        for (GpxRoute route : mRoutes) {
            list.addAll(route.getRoutePoints());
        }
        showMapForRoutes(list, -1);
    }

    @Override
    public Coordinate getCurrentLocation() {
        // Answers the overlay with the last known coordinate from the LocationProvider taken from
        // App.
        return locationProvider.getLastKnownCoordinate();
    }

    @Override
    public List<Coordinate> getRouteCoordinates() {
        // Returns null: this screen hands the overlay no route of its own.
        return null;
    }

    @Override
    public int getNextLocationPosition() {
        return 0;
    }

    @Override
    public boolean isReversedRoute() {
        return false;
    }

    @Override
    public void setRouteMode(int routeMode) {

    }

    @Override
    public void startRoute(List<Coordinate> locations) {

    }

    @Override
    public void resumeRoute(List<Coordinate> locations, int nextLocationPosition) {

    }

    @Override
    public void teleport(Coordinate coordinate) {

    }

    @Override
    public void stopOverlay() {

    }

    @Override
    public void onRouteSaved(Route route, int index) {
        // An index of -1 marks nothing. Otherwise the row takes the name given on save and shows
        // as saved. The map is hidden in both cases.
        if (index != -1) {
            mSavedIds.add(index);
            mRoutes.get(index).setName(route.getName());
            mAdapter.notifyItemChanged(index);
        }
        hideMap();
    }

    @Override
    public void onMarkerTypeSubmitted(MarkerType markerType, int position) {
        // Reached from the create dialog. The submitted type's id and the route at the carried
        // position drive the import.
        importRoutePoints(markerType.getId(), mRoutes.get(position).getRoutePoints());
    }

    @Override
    public FragmentManager getDialogFragmentManager() {
        // Dialogs from this screen are shown in the child fragment manager, the same one the tag
        // checks run against.
        return getChildFragmentManager();
    }

    @OnClick(R.id.add_button)
    public void onAddClick() {
        SelectDialogFragment.newBuilder()
                .setFirstOption(R.string.add_all_to_routes)
                .setSecondOption(R.string.create_route_from_all)
                .setTag(ROUTE_DIALOG_TAG)
                .show(getChildFragmentManager());
    }
}

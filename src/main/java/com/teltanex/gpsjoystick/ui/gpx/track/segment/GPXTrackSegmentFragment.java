/*
 * Shows the segments of one GPX track, chosen by the index given to newInstance, and turns them
 * into routes or markers. The track, its segments and the set of saved segment indexes all come
 * from GPXImportActivity. The set is created and stored there on first use, so the track list sees
 * the same object. The main add button offers importing every unsaved segment as a route, or
 * showing all segments on a map. A row's add button offers a map of that segment, import into a
 * chosen marker type, or import as a new marker type. Dialog answers come back through the
 * listener methods. The marker type picker answers through onActivityResult, with the segment
 * index kept in pendingSegmentIndex.
 */
package com.teltanex.gpsjoystick.ui.gpx.track.segment;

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
import gpxparser.GpxTrack;
import gpxparser.GpxTrackSegment;
import gpxparser.GpxWaypoint;
import rx.Observable;
import rx.Single;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.subscriptions.Subscriptions;

public class GPXTrackSegmentFragment extends BaseFragment implements
        DialogOptionListener, MarkerTypeListener, GPXTrackSegmentListener, OverlayActionListener {

    /**
     * Used only as a key inside dialog extras, so it does not clash with ARG_POSITION in the
     * fragment arguments.
     */
    private static final String KEY_ITEM_POSITION = GPXTrackSegmentFragment.class.getName() + ".position";

    private static final String ROUTE_DIALOG_TAG = GPXTrackSegmentFragment.class.getName() + ".routeDialogTag";
    private static final String ADD_DIALOG_TAG = GPXTrackSegmentFragment.class.getName() + ".addDialogTag";
    private static final String MARKER_TYPE_DIALOG_TAG = GPXTrackSegmentFragment.class.getName() + ".markerTypeDialogTag";

    private static final String ARG_POSITION = GPXTrackSegmentFragment.class.getName() + ".position";

    private static final String KEY_PENDING_SEGMENT_INDEX = GPXTrackSegmentFragment.class.getName() + ".pendingRouteIndex";

    @BindView(R.id.segment_list)
    RecyclerView mList;

    @BindView(R.id.add_button)
    FloatingActionButton mAddButton;

    @BindView(R.id.content_layout)
    FrameLayout mContentLayout;

    private LocationProvider locationProvider;

    private RouteFactory routeFactory;

    private ImportService segmentImporter;

    private GPXTrackSegmentAdapter adapter;

    /**
     * Non-null only while the map overlay is attached.
     */
    RouteMapView routeMapView;

    private List<GpxTrackSegment> segments;

    private HashSet<Integer> savedPositions;

    /**
     * True from showRouteMap until hideRouteMap, and stops a second map from being stacked on the
     * first.
     */
    private boolean mapShown;

    /**
     * Index into the activity's track list; it stays 0 when no argument was given.
     */
    private int trackPosition;

    /**
     * Starts as an empty subscription so onDestroy can unsubscribe without a null check.
     */
    private Subscription batchImportSubscription = Subscriptions.empty();

    private Subscription singleImportSubscription = Subscriptions.empty();

    /**
     * The segment index waiting for the marker type picker's answer, or -1 when none is waiting.
     */
    private int pendingSegmentIndex = -1;

    /**
     * Only the index is stored, and the track is looked up in the activity whenever it is needed.
     */
    public static GPXTrackSegmentFragment newInstance(int position) {
        Bundle extras = new Bundle();
        extras.putInt(ARG_POSITION, position);
        GPXTrackSegmentFragment fragment = new GPXTrackSegmentFragment();
        fragment.setArguments(extras);
        return fragment;
    }

    @Override
    protected void initDependencies() {
        injectDependencies();
        readArguments();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_gpx_track_segment;
    }

    @Override
    protected void setupViews(Bundle state) {
        setUpList();
        setUpAdapter();
        // The marker type picker may answer after this fragment was recreated.
        if (state != null) {
            // The default of -1 keeps the no-pending state when the key is absent.
            pendingSegmentIndex = state.getInt(KEY_PENDING_SEGMENT_INDEX, -1);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Kept so that a picker result arriving after recreation still knows which segment to
        // import.
        outState.putInt(KEY_PENDING_SEGMENT_INDEX, pendingSegmentIndex);
    }

    private void injectDependencies() {
        locationProvider = App.getInstance().getLocationProvider();
        routeFactory = App.getInstance().getRouteFactory();
        segmentImporter = App.getInstance().getImportService();
    }

    private void readArguments() {
        Bundle extras = getArguments();
        if (extras != null && extras.containsKey(ARG_POSITION)) {
            trackPosition = extras.getInt(ARG_POSITION);
        }
    }

    @Override
    public void onDestroy() {
        // Stops import results from reaching this fragment and opening dialogs on it once it is
        // destroyed.
        batchImportSubscription.unsubscribe();
        singleImportSubscription.unsubscribe();
        super.onDestroy();
    }

    public GPXImportActivity getImportActivity() {
        return (GPXImportActivity) getActivity();
    }

    private void setUpList() {
        mList.setHasFixedSize(true);
        mList.addItemDecoration(new DividerDecorationBuilder(getActivity())
                .size(R.dimen.card_view_margin)
                .color(android.R.color.transparent)
                .build());

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        mList.setLayoutManager(layoutManager);
    }

    private void setUpAdapter() {
        // List.get throws if trackPosition is past the end of the activity's track list.
        GpxTrack track = getImportActivity().getGpxData().getTracks().get(trackPosition);
        segments = track.getTrackSegments();
        savedPositions = getImportActivity().getTrackSegmentIds().get(trackPosition);
        // On the first visit to this track, the new set is stored in the activity's map so that
        // GPXTrackFragment sees the saves made here.
        if (savedPositions == null) {
            savedPositions = new HashSet<>();
            getImportActivity().getTrackSegmentIds().put(trackPosition, savedPositions);
        }
        adapter = new GPXTrackSegmentAdapter(getActivity(), segments, savedPositions);
        adapter.setListener(this);
        mList.setAdapter(adapter);
    }

    @OnClick(R.id.add_button)
    public void onAddClick() {
        // The answer comes back in onDialogOptionSelected under ROUTE_DIALOG_TAG, with action 1 or
        // 2 in option order.
        SelectDialogFragment.newBuilder()
                .setFirstOption(R.string.add_all_to_routes)
                .setSecondOption(R.string.create_route_from_all)
                .setTag(ROUTE_DIALOG_TAG)
                .show(getChildFragmentManager());
    }

    public boolean isMapShown() {
        return mapShown;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 0 is the one startMarkerTypesForResult uses. Any other request, and a
        // non-OK result for 0, go to super.
        if (requestCode == 0 && resultCode == Activity.RESULT_OK) {
            // Only the first marker type id in the returned array is used. The pending index is
            // cleared before importing, so a later result cannot use it again.
            if (data.hasExtra(MarkerTypesActivity.EXTRA_MARKER_TYPE_IDS) && pendingSegmentIndex != -1) {
                GpxTrackSegment segment = segments.get(pendingSegmentIndex);
                pendingSegmentIndex = -1;
                importCoordinates(data.getIntArrayExtra(MarkerTypesActivity.EXTRA_MARKER_TYPE_IDS)[0],
                        segment.getWaypoints());
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    private void importCoordinates(int markerTypeId, List<GpxWaypoint> coordinates) {
        showProgress(R.string.importing_items);
        // Results are moved to the main thread before any dialog is touched. doOnTerminate
        // dismisses the progress dialog on success and on error alike.
        singleImportSubscription = segmentImporter.importMarkers(markerTypeId, coordinates)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnTerminate(() -> ProgressDialogFragment.dismissDialog(getChildFragmentManager()))
                .subscribe(this::showImportSuccess,
                        this::showSaveError);
    }

    final void showImportSuccess() {
        DialogUtils.showMessageDialog(R.string.success,
                R.string.item_saved, getChildFragmentManager());
    }

    /**
     * The throwable is dropped, so every failure shows the same message.
     */
    private void showSaveError(Throwable ignored) {
        DialogUtils.showErrorDialog(R.string.save_error, getChildFragmentManager());
    }

    @Override
    public void onSegmentClick(GpxTrackSegment segment, int position) {
        // The row index travels in the dialog extras and comes back in onDialogOptionSelected.
        Bundle extras = new Bundle();
        extras.putInt(KEY_ITEM_POSITION, position);
        SelectDialogFragment.newBuilder()
                .setFirstOption(R.string.add_to_routes)
                .setSecondOption(R.string.add_to_marker)
                .setThirdOption(R.string.add_as_new_marker)
                .setExtras(extras)
                .setTag(ADD_DIALOG_TAG)
                .show(getChildFragmentManager());
    }

    private void showRouteMap(List<GpxWaypoint> coordinates, int index) {
        // A second call while a map is shown does nothing, so the first map stays.
        if (!mapShown) {
            mapShown = true;
            mAddButton.hide();
            routeMapView = new RouteMapView(getActivity());
            // index is the segment position, or -1 when all segments are joined.
            routeMapView.showRoutePoints(coordinates, index);
            routeMapView.setOnActionListener(this);
            // Added over the list at full size inside content_layout, and the add button is hidden
            // meanwhile.
            mContentLayout.addView(routeMapView, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    public void hideRouteMap() {
        mapShown = false;
        // Errors while releasing or removing the map are swallowed. finally still drops the
        // reference, and the add button comes back in every case.
        try {
            if (routeMapView != null) {
                routeMapView.setVisibility(View.GONE);
                routeMapView.release();
                mContentLayout.removeView(routeMapView);
            }
        } catch (Exception ignored) {
        } finally {
            routeMapView = null;
        }
        mAddButton.show();
    }

    @Override
    public void onDialogOptionSelected(SelectDialogFragment dialog, int action, Bundle extras) {
        // Both dialogs answer through this method. The tag tells which dialog answered, and the
        // action numbers follow the order of the options.
        if (ROUTE_DIALOG_TAG.equals(dialog.getTag())) {
            switch (action) {
                case 1:
                    importAllSegments();
                    break;
                case 2:
                    showAllRouteMap();
                    break;
            }
        } else if (ADD_DIALOG_TAG.equals(dialog.getTag())) {
            switch (action) {
                case 1:
                    // extras is the bundle built in onSegmentClick and holds the row index.
                    showSegmentMap(extras.getInt(KEY_ITEM_POSITION));
                    break;
                case 2:
                    startMarkerTypesForResult(extras.getInt(KEY_ITEM_POSITION));
                    break;
                case 3:
                    showMarkerTypeDialog(extras.getInt(KEY_ITEM_POSITION));
                    break;
            }
        }
    }

    private void showSegmentMap(int position) {
        showRouteMap(segments.get(position).getWaypoints(), position);
    }

    private void startMarkerTypesForResult(int position) {
        // Stored before the launch so onActivityResult knows which segment to import. It survives
        // recreation through onSaveInstanceState.
        pendingSegmentIndex = position;
        // Request code 0 must match the check in onActivityResult.
        startActivityForResult(new Intent(getActivity(), MarkerTypesActivity.class)
                .putExtra(MarkerTypesActivity.EXTRA_SELECT_MODE, 1),
                0);
    }

    private void showMarkerTypeDialog(int position) {
        GpxTrack track = getImportActivity().getGpxData().getTracks().get(trackPosition);
        // Prefills a new marker type (id -1, order 0) with the track's name and description. The
        // segment position goes along and returns in onMarkerTypeSubmitted.
        MarkerTypeDialogFragment.newBuilder()
                .setMarkerType(MarkerType.builder()
                        .id(-1)
                        .name(StringUtils.emptyIfNull(track.getName()))
                        .description(StringUtils.emptyIfNull(track.getDescription()))
                        .order(0)
                        .build())
                .setPosition(position)
                .setTag(MARKER_TYPE_DIALOG_TAG)
                .show(getChildFragmentManager());
    }

    private void importAllSegments() {
        // One stream per unsaved segment, each emitting that segment's index, or -1 if creating
        // its route failed.
        List<Observable<Integer>> routes = new ArrayList<>();
        GpxTrack track = getImportActivity().getGpxData().getTracks().get(trackPosition);
        String trackName = StringUtils.defaultIfEmpty(track.getName(), getString(R.string.untitled));

        int position = 0;
        for (GpxTrackSegment segment : segments) {
            // Saved segments are skipped. For example, with 4 segments and {1} saved, routes are
            // created for 0, 2 and 3.
            if (!savedPositions.contains(position)) {
                // A fixed copy for the lambda, since position keeps changing in the loop.
                final int segmentIndex = position;
                // A failed route maps to -1, which markSegmentSaved ignores.
                routes.add(routeFactory.createRoute(trackName, segment.getWaypoints())
                                .map(route -> segmentIndex)
                                .onErrorResumeNext(error -> Single.just(-1))
                                .toObservable());
            }
            // Counts every segment, saved or not, so the indexes match the adapter's rows.
            position++;
        }

        // With nothing to import, no progress dialog is shown and no subscription is made.
        if (!routes.isEmpty()) {
            showProgress(R.string.importing_items);
            // merge subscribes to every route stream, so indexes can arrive in any order. Each
            // index is marked as it arrives, and the progress dialog closes after all streams end.
            // Per-route errors have already become -1, so the error handler has nothing to do.
            batchImportSubscription = Observable.merge(routes)
                    .observeOn(AndroidSchedulers.mainThread())
                    .doAfterTerminate(() -> ProgressDialogFragment.dismissDialog(getChildFragmentManager()))
                    .subscribe(this::markSegmentSaved,
                            error -> {
                            });
        }
    }

    final void markSegmentSaved(int position) {
        // A -1 from a failed route is skipped. Any other index is added to the shared set, and
        // that row is redrawn with its saved mark.
        if (position > -1) {
            this.savedPositions.add(position);
            this.adapter.notifyItemChanged(position);
        }
    }

    private void showProgress(int messageRes) {
        FragmentManager fm = getChildFragmentManager();
        // Skips showing a second progress dialog when one is already shown.
        if (fm.findFragmentByTag(ProgressDialogFragment.TAG) == null) {
            ProgressDialogFragment.newBuilder()
                    .setMessage(messageRes)
                    .setCancelable(false)
                    .show(getChildFragmentManager());
        }
    }

    private void showAllRouteMap() {
        // Joins the waypoints of every segment, saved or not, in list order. The -1 tells the map
        // that no single segment applies.
        List<GpxWaypoint> coordinates = new ArrayList<>();
        for (GpxTrackSegment segment : segments) {
            coordinates.addAll(segment.getWaypoints());
        }
        showRouteMap(coordinates, -1);
    }

    @Override
    public void onMarkerTypeSubmitted(MarkerType markerType, int position) {
        // position is the value given to setPosition in showMarkerTypeDialog.
        importCoordinates(markerType.getId(), segments.get(position).getWaypoints());
    }

    @Override
    public void onRouteSaved(Route route, int index) {
        // -1 marks no row. Any other index is added to the shared set and its row is redrawn.
        if (index != -1) {
            this.savedPositions.add(index);
            this.adapter.notifyItemChanged(index);
        }
        // The map closes whether or not a row was marked.
        hideRouteMap();
    }

    @Override
    public Coordinate getCurrentLocation() {
        // Gives the map the provider's last known coordinate.
        return locationProvider.getLastKnownCoordinate();
    }

    @Override
    public List<Coordinate> getRouteCoordinates() {
        // The remaining overlay callbacks return null, 0 or false, or do nothing.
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
    public void startRoute(List<Coordinate> locations) {
    }

    @Override
    public void resumeRoute(List<Coordinate> locations, int nextLocationPosition) {
    }

    @Override
    public void teleport(Coordinate coordinate) {
    }

    @Override
    public void setRouteMode(int routeMode) {
    }

    @Override
    public void stopOverlay() {
    }

    @Override
    public FragmentManager getDialogFragmentManager() {
        // Dialogs opened by the map use this fragment's child manager, like the other dialogs
        // here.
        return getChildFragmentManager();
    }
}

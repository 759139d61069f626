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

import com.d.a.b.j;
import com.d.a.b.k;
import com.d.a.b.l;
import com.e.a.p;
import com.teltanex.gpsjoystick.R;
import com.teltanex.gpsjoystick.app.App;
import com.teltanex.gpsjoystick.location.LocationProvider;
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

import rx.Observable;
import rx.Single;
import rx.Subscription;

/**
 * Shows the segments of one track and imports them as routes or as markers; it also hosts a route
 * map overlay for picking a single segment or all segments.
 */
public class GPXTrackSegmentFragment extends BaseFragment implements
        DialogOptionListener, MarkerTypeListener, GPXTrackSegmentListener, OverlayActionListener {

    /**
     * Same string as ARG_POSITION; one is used in dialog extras and the other in fragment
     * arguments, so they never meet in one bundle.
     */
    private static final String KEY_ITEM_POSITION = GPXTrackSegmentFragment.class.getName() + ".position";

    private static final String ROUTE_DIALOG_TAG = GPXTrackSegmentFragment.class.getName() + ".routeDialogTag";
    private static final String ADD_DIALOG_TAG = GPXTrackSegmentFragment.class.getName() + ".addDialogTag";
    private static final String MARKER_TYPE_DIALOG_TAG = GPXTrackSegmentFragment.class.getName() + ".markerTypeDialogTag";

    private static final String ARG_POSITION = GPXTrackSegmentFragment.class.getName() + ".position";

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

    RouteMapView routeMapView;

    private List<k> segments;

    private HashSet<Integer> savedPositions;

    private boolean mapShown;

    private int trackPosition;

    /**
     * Both subscriptions start out already unsubscribed, so onDestroy can unsubscribe them whether
     * or not an import ever ran.
     */
    private Subscription batchImportSubscription = rx.h.f_2.b();

    private Subscription singleImportSubscription = rx.h.f_2.b();

    /**
     * Index of the segment waiting for the marker type picker; -1 means no request is pending.
     */
    private int pendingRouteIndex = -1;

    public static GPXTrackSegmentFragment newInstance(int position) {
        Bundle extras = new Bundle();
        extras.putInt(ARG_POSITION, position);
        GPXTrackSegmentFragment fragment = new GPXTrackSegmentFragment();
        fragment.setArguments(extras);
        return fragment;
    }

    @Override
    protected void initialize() {
        injectDependencies();
        // Without a position argument the track index stays 0, so the first track is shown.
        readArguments();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_gpx_track_segment;
    }

    @Override
    protected void setUpViews(Bundle state) {
        setUpList();
        setUpAdapter();
    }

    private void injectDependencies() {
        locationProvider = App.getAppComponent().getLocationProvider();
        routeFactory = App.getAppComponent().getRouteFactory();
        segmentImporter = App.getAppComponent().getImportService();
    }

    private void readArguments() {
        Bundle extras = getArguments();
        if (extras != null && extras.containsKey(ARG_POSITION)) {
            trackPosition = extras.getInt(ARG_POSITION);
        }
    }

    @Override
    public void onDestroy() {
        batchImportSubscription.unsubscribe();
        singleImportSubscription.unsubscribe();
        super.onDestroy();
    }

    public GPXImportActivity getImportActivity() {
        return (GPXImportActivity) getActivity();
    }

    private void setUpList() {
        mList.setHasFixedSize(true);
        mList.a(new p(getActivity())
                .d(R.dimen.card_view_margin)
                .b(android.R.color.transparent)
                .b());

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        mList.setLayoutManager(layoutManager);
    }

    private void setUpAdapter() {
        // The track index comes from the arguments; an index outside the activity's track list
        // throws here.
        j track = getImportActivity().getGpx().e().get(trackPosition);
        segments = track.i();
        savedPositions = getImportActivity().getSavedSegments().get(trackPosition);
        // A new set is put into the activity's map so this screen and the track list share one set
        // for this track.
        if (savedPositions == null) {
            savedPositions = new HashSet<>();
            getImportActivity().getSavedSegments().put(trackPosition, savedPositions);
        }
        adapter = new GPXTrackSegmentAdapter(getActivity(), segments, savedPositions);
        adapter.setListener(this);
        mList.setAdapter(adapter);
    }

    @OnClick(R.id.add_button)
    public void onAddClick() {
        SelectDialogFragment.builder()
                .firstOption(R.string.add_all_to_routes)
                .secondOption(R.string.create_route_from_all)
                .tag(ROUTE_DIALOG_TAG)
                .show(getChildFragmentManager());
    }

    public boolean isMapShown() {
        return mapShown;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 0 is the marker type picker started in startMarkerTypesForResult; other
        // results go to the base class.
        if (requestCode == 0 && resultCode == Activity.RESULT_OK) {
            // Only the first returned marker type id is used. The pending index is cleared before
            // importing, so a repeated result cannot import twice.
            if (data.hasExtra(MarkerTypesActivity.EXTRA_MARKER_TYPE_IDS) && pendingRouteIndex != -1) {
                k segment = segments.get(pendingRouteIndex);
                pendingRouteIndex = -1;
                importCoordinates(data.getIntArrayExtra(MarkerTypesActivity.EXTRA_MARKER_TYPE_IDS)[0],
                        segment.b());
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    private void importCoordinates(int markerTypeId, List<l> coordinates) {
        showProgress(R.string.importing_items);
        // Results are delivered on the main thread, and the progress dialog is dismissed before
        // the success or error message is shown.
        singleImportSubscription = segmentImporter.importMarkers(markerTypeId, coordinates)
                .a(rx.a.b.a_2.a())
                .a(() -> ProgressDialogFragment.dismiss(getChildFragmentManager()))
                .a(this::showImportSuccess,
                        this::showSaveError);
    }

    final void showImportSuccess() {
        DialogUtils.showMessage(R.string.success,
                R.string.item_saved, getChildFragmentManager());
    }

    private void showSaveError(Throwable ignored) {
        DialogUtils.showError(R.string.save_error, getChildFragmentManager());
    }

    @Override
    public void onSegmentClick(k segment, int position) {
        Bundle extras = new Bundle();
        extras.putInt(KEY_ITEM_POSITION, position);
        SelectDialogFragment.builder()
                .firstOption(R.string.add_to_routes)
                .secondOption(R.string.add_to_marker)
                .thirdOption(R.string.add_as_new_marker)
                .extras(extras)
                .tag(ADD_DIALOG_TAG)
                .show(getChildFragmentManager());
    }

    /**
     * Does nothing while a map is already shown; index -1 means the map shows all segments rather
     * than a single one.
     */
    private void showRouteMap(List<l> coordinates, int index) {
        if (!mapShown) {
            mapShown = true;
            mAddButton.hide();
            routeMapView = new RouteMapView(getActivity());
            routeMapView.showRoute(coordinates, index);
            routeMapView.setOnActionListener(this);
            mContentLayout.addView(routeMapView, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    public void hideRouteMap() {
        mapShown = false;
        // Teardown errors are ignored so that the state is always reset and the add button always
        // comes back.
        try {
            if (routeMapView != null) {
                routeMapView.setVisibility(View.GONE);
                routeMapView.destroy();
                mContentLayout.removeView(routeMapView);
            }
        } catch (Exception ignored) {
        } finally {
            routeMapView = null;
        }
        mAddButton.show();
    }

    @Override
    public void onDialogAction(SelectDialogFragment dialog, int action, Bundle extras) {
        if (ROUTE_DIALOG_TAG.equals(dialog.getTag())) {
            switch (action) {
                // Actions are 1-based and match the order of the options given to the dialog.
                case 1:
                    importAllSegments();
                    break;
                case 2:
                    showAllRouteMap();
                    break;
            }
        } else if (ADD_DIALOG_TAG.equals(dialog.getTag())) {
            // The segment index travels in the dialog extras because the dialog outlives this
            // call.
            switch (action) {
                case 1:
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
        showRouteMap(segments.get(position).b(), position);
    }

    private void startMarkerTypesForResult(int position) {
        pendingRouteIndex = position;
        startActivityForResult(new Intent(getActivity(), MarkerTypesActivity.class)
                .putExtra(MarkerTypesActivity.EXTRA_SELECT_MODE, 1),
                0);
    }

    private void showMarkerTypeDialog(int position) {
        // The new marker type takes the track's name and description; id -1 marks it as not yet
        // stored.
        j track = getImportActivity().getGpx().e().get(trackPosition);
        MarkerTypeDialogFragment.builder()
                .markerType(MarkerType.builder()
                        .id(-1)
                        .name(StringUtils.sanitize(track.b()))
                        .description(StringUtils.sanitize(track.d()))
                        .order(0)
                        .build())
                .position(position)
                .tag(MARKER_TYPE_DIALOG_TAG)
                .show(getChildFragmentManager());
    }

    private void importAllSegments() {
        List<Observable<Integer>> routes = new ArrayList<>();
        j track = getImportActivity().getGpx().e().get(trackPosition);
        // Routes are named after the track; an empty name becomes the untitled string.
        String trackName = StringUtils.valueOrDefault(track.b(), getString(R.string.untitled));

        int position = 0;
        for (k segment : segments) {
            // Segments already saved are skipped, so running this twice does not create duplicate
            // routes.
            if (!savedPositions.contains(position)) {
                final int segmentIndex = position;
                // A failed route maps to -1, which markSegmentSaved ignores.
                routes.add(routeFactory.createRoute(trackName, segment.b())
                                .b(route -> segmentIndex)
                                .d(error -> Single.a(-1))
                                .a());
            }
            position++;
        }

        // With nothing left to import, no progress dialog is shown, because nothing would dismiss
        // it.
        if (!routes.isEmpty()) {
            showProgress(R.string.importing_items);
            // The routes are merged, so each success marks its own segment as it finishes, in any
            // order; the dialog is dismissed when the merged stream terminates.
            batchImportSubscription = Observable.a(routes)
                    .a(rx.a.b.a_2.a())
                    .c(() -> ProgressDialogFragment.dismiss(getChildFragmentManager()))
                    .a(this::markSegmentSaved,
                            error -> {
                            });
        }
    }

    /**
     * Negative values come from failed routes and are ignored.
     */
    final void markSegmentSaved(int position) {
        if (position > -1) {
            this.savedPositions.add(position);
            this.adapter.notifyItemChanged(position);
        }
    }

    private void showProgress(int messageRes) {
        FragmentManager fm = getChildFragmentManager();
        // Shows only one progress dialog at a time; it cannot be cancelled, so it stays up until
        // the import dismisses it.
        if (fm.findFragmentByTag(ProgressDialogFragment.TAG) == null) {
            ProgressDialogFragment.builder()
                    .message(messageRes)
                    .cancelable(false)
                    .show(getChildFragmentManager());
        }
    }

    private void showAllRouteMap() {
        // The segments are joined in list order into one path; the index is -1 because no single
        // segment is meant.
        List<l> coordinates = new ArrayList<>();
        for (k segment : segments) {
            coordinates.addAll(segment.b());
        }
        showRouteMap(coordinates, -1);
    }

    @Override
    public void onMarkerTypeSelected(MarkerType markerType, int position) {
        importCoordinates(markerType.getId(), segments.get(position).b());
    }

    @Override
    public void onRouteSelected(Route route, int index) {
        // Index -1 comes from the all-segments map and marks nothing saved; the map is closed
        // either way.
        if (index != -1) {
            this.savedPositions.add(index);
            this.adapter.notifyItemChanged(index);
        }
        hideRouteMap();
    }

    @Override
    public Coordinate getCurrentLocation() {
        return locationProvider.getLastKnownCoordinate();
    }

    @Override
    public List<Coordinate> getCoordinates() {
        return null;
    }

    @Override
    public int getZoomLevel() {
        return 0;
    }

    @Override
    public boolean isMapLocked() {
        return false;
    }

    @Override
    public void onPathChanged(List<Coordinate> path) {
    }

    @Override
    public void onPathSegmentChanged(List<Coordinate> changedSegment, int startIndex) {
    }

    @Override
    public void onCoordinateChanged(Coordinate coordinate) {
    }

    @Override
    public void onPointSelected(int position) {
    }

    @Override
    public void onClearRequested() {
    }

    @Override
    public FragmentManager getDialogFragmentManager() {
        return getChildFragmentManager();
    }
}

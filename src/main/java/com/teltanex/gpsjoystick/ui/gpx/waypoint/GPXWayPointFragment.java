/*
 * Lists the waypoints of the GPX data held by GPXImportActivity and lets the user save them as
 * favorites, import them under a marker type, or show them as a route on a map. Taps open
 * SelectDialogFragment choices. The answers come back through onDialogOptionSelected,
 * onTextControlSave, onMarkerTypeSubmitted and onActivityResult, told apart by dialog tags and a
 * position carried in the dialog extras. Saved rows are tracked in a position set shared with the
 * adapter. Each async save or import keeps its Subscription so onDestroy can cancel it, and a
 * progress dialog covers bulk work.
 */
package com.teltanex.gpsjoystick.ui.gpx.waypoint;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.teltanex.gpsjoystick.R;
import com.teltanex.gpsjoystick.app.App;
import com.teltanex.gpsjoystick.data.LocationProvider;
import com.teltanex.gpsjoystick.data.ImportService;
import com.teltanex.gpsjoystick.data.PlaceRepository;
import com.teltanex.gpsjoystick.model.Coordinate;
import com.teltanex.gpsjoystick.model.MarkerType;
import com.teltanex.gpsjoystick.model.Route;
import com.teltanex.gpsjoystick.ui.base.BaseFragment;
import com.teltanex.gpsjoystick.ui.dialog.DialogOptionListener;
import com.teltanex.gpsjoystick.ui.dialog.SelectDialogFragment;
import com.teltanex.gpsjoystick.ui.dialog.SelectDialogListener;
import com.teltanex.gpsjoystick.ui.dialog.TextControlDialogFragment;
import com.teltanex.gpsjoystick.ui.dialog.progress.ProgressDialogFragment;
import com.teltanex.gpsjoystick.ui.dialog.markertype.MarkerTypeDialogFragment;
import com.teltanex.gpsjoystick.ui.dialog.markertype.MarkerTypeListener;
import com.teltanex.gpsjoystick.ui.gpx.GPXImportActivity;
import com.teltanex.gpsjoystick.ui.markertypes.MarkerTypesActivity;
import com.teltanex.gpsjoystick.ui.utils.DialogUtils;
import com.teltanex.gpsjoystick.ui.utils.StringUtils;
import com.teltanex.gpsjoystick.ui.widgets.RouteMapView;
import com.teltanex.gpsjoystick.ui.widgets.OverlayActionListener;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import divider.DividerDecorationBuilder;
import gpxparser.GpxWaypoint;
import rx.Observable;
import rx.Single;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.subscriptions.Subscriptions;

public class GPXWayPointFragment extends BaseFragment implements DialogOptionListener, SelectDialogListener,
		MarkerTypeListener, WayPointClickListener, OverlayActionListener {
	/**
	 * Bundle key for the waypoint position carried through the select and text dialogs' extras.
	 */
	private static final String positionKey = GPXWayPointFragment.class.getName() + ".position";
	/**
	 * Saved-state key that lets a single-waypoint marker pick survive recreation of the fragment.
	 */
	private static final String pendingPositionKey = GPXWayPointFragment.class.getName() + ".pendingPosition";
	/**
	 * Dialog tags show which dialog an answer came from, since every dialog callback lands in this
	 * one fragment.
	 */
	private static final String addToFavoritesDialogTag = GPXWayPointFragment.class.getName() + ".addToFavoritesDialogTag";
	private static final String waypointDialogTag = GPXWayPointFragment.class.getName() + ".waypointDialogTag";
	private static final String addDialogTag = GPXWayPointFragment.class.getName() + ".addDialogTag";
	private static final String markerTypeDialogTag = GPXWayPointFragment.class.getName() + ".markerTypeDialogTag";

	/**
	 * Null unless the map is shown; showRouteMap creates it and hideMap releases it.
	 */
	RouteMapView mapView;
	@BindView(R.id.add_button)
	FloatingActionButton mAddButton;
	@BindView(R.id.content_layout)
	FrameLayout mContentLayout;
	@BindView(R.id.waypoints_list)
	RecyclerView mList;

	private LocationProvider locationService;
	private PlaceRepository wayPointStore;
	private ImportService importService;
	private GPXWayPointAdapter adapter;
	private List<GpxWaypoint> waypoints;
	private HashSet<Integer> savedPositions;
	private boolean mapShown;
	/**
	 * Starts as an empty subscription so onDestroy can unsubscribe without null checks even if
	 * nothing was started.
	 */
	private Subscription saveSubscription = Subscriptions.empty();
	private Subscription pendingSubscription = Subscriptions.empty();
	private Subscription importSubscription = Subscriptions.empty();
	/**
	 * Index of the waypoint awaiting a marker type pick, or -1 when the pick applies to all
	 * waypoints.
	 */
	private int pendingPosition = -1;

	@Override
	protected void initDependencies() {
		initServices();
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.fragment_gpx_waypoint;
	}

	@Override
	protected void setupViews(final Bundle savedInstanceState) {
		setupRecyclerView();
		setupAdapter();
		// The marker type picker may answer after this fragment was recreated.
		if (savedInstanceState != null) {
			pendingPosition = savedInstanceState.getInt(pendingPositionKey, -1);
		}
	}

	@Override
	public void onSaveInstanceState(final Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt(pendingPositionKey, pendingPosition);
	}

	private void initServices() {
		locationService = App.getInstance().getLocationProvider();
		wayPointStore = App.getInstance().getPlaceRepository();
		importService = App.getInstance().getImportService();
	}

	@Override
	public void onDestroy() {
		// Cancels outstanding work so its callbacks no longer reach this fragment's views or
		// dialogs after destruction.
		saveSubscription.unsubscribe();
		pendingSubscription.unsubscribe();
		importSubscription.unsubscribe();
		super.onDestroy();
	}

	/**
	 * Assumes the host is a GPXImportActivity; any other host makes this cast throw
	 * ClassCastException.
	 */
	public GPXImportActivity getImportActivity() {
		return (GPXImportActivity) getActivity();
	}

	private void setupRecyclerView() {
		mList.setHasFixedSize(true);
		mList.addItemDecoration(new DividerDecorationBuilder(getActivity())
				.size(R.dimen.card_view_margin)
				.color(android.R.color.transparent)
				.build());
		final LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
		mList.setLayoutManager(mLayoutManager);
	}

	private void setupAdapter() {
		waypoints = getImportActivity().getGpxData().getWaypoints();
		// The same set object goes to the adapter below, so markSaved and onRouteSaved changes
		// show up on the next bind.
		savedPositions = getImportActivity().getWayPointIds();
		adapter = new GPXWayPointAdapter(getActivity(), waypoints, savedPositions);
		adapter.setListener(this);
		mList.setAdapter(adapter);
	}

	public boolean isMapShown() {
		return mapShown;
	}

	@Override
	public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		// Request code 0 is used by both marker-type pickers; every other result goes to the
		// superclass.
		if (requestCode == 0 && resultCode == Activity.RESULT_OK) {
			if (data.hasExtra(MarkerTypesActivity.EXTRA_MARKER_TYPE_IDS)) {
				List<GpxWaypoint> wp = new ArrayList<>();
				// Example: after pickMarkerType(3), pendingPosition is 3, so only waypoints.get(3)
				// is imported and the index goes back to -1; after pickMarkerTypeForAll it is -1
				// and the whole list is imported.
				if (pendingPosition != -1) {
					wp.add(waypoints.get(pendingPosition));
					pendingPosition = -1;
				} else {
					wp = waypoints;
				}
				// Only the first of the returned marker type ids is used.
				importWayPoints(data
						.getIntArrayExtra(MarkerTypesActivity.EXTRA_MARKER_TYPE_IDS)[0], wp);
			}
		} else {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	private void importWayPoints(final int markerTypeId, final List<GpxWaypoint> waypoints) {
		showProgress(R.string.importing_items);
		// Results arrive on the main thread so the message dialogs can be shown, and doOnTerminate
		// dismisses the progress dialog on both success and error.
		importSubscription = importService
				.importMarkers(markerTypeId, waypoints)
				.observeOn(AndroidSchedulers.mainThread())
				.doOnTerminate(() -> ProgressDialogFragment.dismissDialog(getChildFragmentManager()))
				.subscribe(this::showImportSuccess, this::showSaveError);
	}

	final void showImportSuccess() {
		DialogUtils.showMessageDialog(R.string.success, R.string.item_saved, getChildFragmentManager());
	}

	private void showSaveError(final Throwable e) {
		DialogUtils.showErrorDialog(R.string.save_error, getChildFragmentManager());
	}

	@Override
	public void onWayPointClick(final GpxWaypoint wayPoint, final int position) {
		final Bundle bundle = new Bundle();
		bundle.putInt(positionKey, position);

		SelectDialogFragment.newBuilder()
				.setFirstOption(R.string.add_to_favorites)
				.setSecondOption(R.string.add_to_marker)
				.setExtras(bundle)
				.setTag(addDialogTag)
				.show(getChildFragmentManager());
	}

	@Override
	public void onTextControlSave(final TextControlDialogFragment fragment, final Bundle bundle, final String text) {
		if (addToFavoritesDialogTag.equals(fragment.getTag())) {
			final int position = bundle.getInt(positionKey);
			final GpxWaypoint wayPoint = waypoints.get(position);
			// The new name is set before the save so the stored favorite carries the edited text;
			// originalName lets a failed save put the old name back.
			final String originalName = wayPoint.getName();
			wayPoint.setName(text);
			saveSubscription = wayPointStore
					.addFavorite(wayPoint)
					.observeOn(AndroidSchedulers.mainThread())
					.subscribe(location -> markSaved(position), e -> restoreName(originalName, position));
		}
	}

	final void markSaved(final int position) {
		// Skips -1, which saveAllWayPoints emits for a failed save.
		if (position > -1) {
			savedPositions.add(position);
			adapter.notifyItemChanged(position);
		}
	}

	private void restoreName(final String originalName, final int position) {
		waypoints.get(position).setName(originalName);
		DialogUtils.showErrorDialog(R.string.favorites_add_error, getChildFragmentManager());
	}

	@Override
	public void onTextControlCancel(final TextControlDialogFragment fragment) {

	}

	@OnClick(R.id.add_button)
	public void onAddClick() {
		// Option numbers 1 to 4 follow this order and must match the switch in
		// onDialogOptionSelected.
		SelectDialogFragment.newBuilder()
				.setFirstOption(R.string.add_all_to_favorites)
				.setSecondOption(R.string.add_all_to_marker)
				.setThirdOption(R.string.add_all_as_new_marker)
				.setFourthOption(R.string.create_route_from_all)
				.setTag(waypointDialogTag)
				.show(getChildFragmentManager());
	}

	private void showRouteMap(final List<GpxWaypoint> waypoints, final int position) {
		// Prevents a second map view from being stacked when the map is already shown.
		if (!mapShown) {
			mapShown = true;
			mAddButton.hide();
			mapView = new RouteMapView(getActivity());
			mapView.showRoutePoints(waypoints, position);
			mapView.setOnActionListener(this);
			mContentLayout.addView(mapView, new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.MATCH_PARENT,
					FrameLayout.LayoutParams.MATCH_PARENT
			));
		}
	}

	public void hideMap() {
		// mapShown is cleared first and mapView is nulled in finally, so even if release or
		// removeView throws the fragment ends in the no-map state and the add button comes back.
		mapShown = false;
		try {
			if (mapView != null) {
				mapView.setVisibility(View.GONE);
				mapView.release();
				mContentLayout.removeView(mapView);
			}
		} catch (Exception e) {
			// Failures while removing the map are ignored
		} finally {
			mapView = null;
		}
		mAddButton.show();
	}

	@Override
	public void onDialogOptionSelected(final SelectDialogFragment fragment, final int result, final Bundle bundle) {
		// Result numbers follow the option order in onAddClick for the bulk dialog and in
		// onWayPointClick for the per-row dialog.
		if (waypointDialogTag.equals(fragment.getTag())) {
			switch (result) {
				case 1:
					saveAllWayPoints();
					break;
				case 2:
					pickMarkerTypeForAll();
					break;
				case 3:
					showMarkerTypeDialog();
					break;
				case 4:
					showRouteMap(waypoints, -1);
					break;
			}
		} else if (addDialogTag.equals(fragment.getTag())) {
			switch (result) {
				case 1:
					showFavoritesDialog(bundle.getInt(positionKey));
					break;
				case 2:
					pickMarkerType(bundle.getInt(positionKey));
					break;
			}
		}
	}

	private void showFavoritesDialog(final int position) {
		final Bundle bundle = new Bundle();
		bundle.putInt(positionKey, position);
		TextControlDialogFragment.newBuilder()
				.setTitle(R.string.add_to_favorites)
				.setText(waypoints.get(position).getName())
				.setExtras(bundle)
				.setTag(addToFavoritesDialogTag)
				.show(getChildFragmentManager());
	}

	private void pickMarkerType(final int position) {
		// Recorded before launching so onActivityResult imports just this waypoint;
		// onSaveInstanceState keeps it across recreation.
		pendingPosition = position;
		startActivityForResult(
				new Intent(getActivity(), MarkerTypesActivity.class)
						.putExtra(MarkerTypesActivity.EXTRA_SELECT_MODE, 1), 0);
	}

	private void saveAllWayPoints() {
		final List<Observable<Integer>> observables = new ArrayList<>();
		// Positions already in savedPositions are skipped, so a repeated add-all saves only the
		// rest. Example: with 5 waypoints and 1 and 3 saved, only 0, 2 and 4 are sent.
		for (int i = 0; i < waypoints.size(); i++) {
			if (!savedPositions.contains(i)) {
				// Copied to a final local so each lambda maps to its own index.
				final int position = i;
				final GpxWaypoint wayPoint = waypoints.get(i);
				if (StringUtils.isEmpty(wayPoint.getName())) {
					wayPoint.setName(StringUtils.defaultIfEmpty(wayPoint.getName(), getString(R.string.untitled)));
				}
				if (wayPoint.getDescription() == null) {
					wayPoint.setDescription(StringUtils.emptyIfNull(wayPoint.getDescription()));
				}
				// A failed save emits -1, which markSaved skips
				observables.add(this.wayPointStore
						.addFavorite(wayPoint)
						.map(location -> position)
						.onErrorResumeNext(e -> Single.just(-1))
						.toObservable());
			}
		}

		// With nothing left to save, no progress dialog is shown and no subscription is made.
		if (!observables.isEmpty()) {
			showProgress(R.string.importing_items);
			// merge subscribes to every save together and passes each success's position to
			// markSaved in completion order; doAfterTerminate dismisses the progress dialog once
			// all have finished.
			saveSubscription = Observable
					.merge(observables)
					.observeOn(AndroidSchedulers.mainThread())
					.doAfterTerminate(() -> ProgressDialogFragment.dismissDialog(getChildFragmentManager()))
					.subscribe(this::markSaved, e -> {
					});
		}
	}

	private void showProgress(final int text) {
		final FragmentManager fm = getChildFragmentManager();
		// Shows the dialog only if none with that tag exists, so back-to-back calls don't stack
		// progress dialogs.
		if (fm.findFragmentByTag(ProgressDialogFragment.TAG) == null) {
			ProgressDialogFragment.newBuilder().setMessage(text).setCancelable(false).show(fm);
		}
	}

	/**
	 * Allows user to pick one marker type for all the places.
	 */
	private void pickMarkerTypeForAll() {
		// pendingPosition is reset to -1, also after a cancelled single pick, so the result imports
		// every waypoint.
		pendingPosition = -1;
		startActivityForResult(
				new Intent(getActivity(), MarkerTypesActivity.class)
						.putExtra(MarkerTypesActivity.EXTRA_SELECT_MODE, 1), 0);
	}

	private void showMarkerTypeDialog() {
		MarkerTypeDialogFragment.newBuilder()
				.setTag(markerTypeDialogTag)
				.show(getChildFragmentManager());
	}

	@Override
	public void onMarkerTypeSubmitted(final MarkerType markerType, final int position) {
		// The position argument is not used; every waypoint is imported under the new marker
		// type's id.
		importWayPoints(markerType.getId(), waypoints);
	}

	@Override
	public Coordinate getCurrentLocation() {
		return locationService.getLastKnownCoordinate();
	}

	@Override
	public List<Coordinate> getRouteCoordinates() {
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
	public void setRouteMode(final int routeMode) {

	}

	@Override
	public void startRoute(final List<Coordinate> locations) {

	}

	@Override
	public void resumeRoute(final List<Coordinate> locations, final int nextLocationPosition) {

	}

	@Override
	public void teleport(final Coordinate coordinate) {

	}

	@Override
	public void stopOverlay() {

	}

	@Override
	public void onRouteSaved(final Route savedRoute, final int position) {
		// A -1 position leaves the saved marks unchanged; the map is closed either way.
		if (position != -1) {
			savedPositions.add(position);
			adapter.notifyItemChanged(position);
		}
		hideMap();
	}

	@Override
	public FragmentManager getDialogFragmentManager() {
		// Dialogs opened by the map view go through the child fragment manager, like this
		// fragment's own dialogs.
		return getChildFragmentManager();
	}


}

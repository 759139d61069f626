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

import com.d.a.b.l;
import com.e.a.p;
import com.teltanex.gpsjoystick.R;
import com.teltanex.gpsjoystick.app.App;
import com.teltanex.gpsjoystick.data.LocationProvider;
import com.teltanex.gpsjoystick.domain.ImportService;
import com.teltanex.gpsjoystick.domain.PlaceRepository;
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

import rx.Observable;
import rx.Single;
import rx.Subscription;

/**
 * Lists imported GPX waypoints and lets the user save them as favorites, import them under a
 * marker type, or view them as a route on the map.
 */
public class GPXWayPointFragment extends BaseFragment implements DialogOptionListener, SelectDialogListener,
		MarkerTypeListener, WayPointClickListener, OverlayActionListener {
	/**
	 * Bundle key carrying the clicked row position through the dialogs back into the result
	 * callbacks.
	 */
	private static final String positionKey = GPXWayPointFragment.class.getName() + ".position";
	private static final String addToFavoritesDialogTag = GPXWayPointFragment.class.getName() + ".addToFavoritesDialogTag";
	private static final String waypointDialogTag = GPXWayPointFragment.class.getName() + ".waypointDialogTag";
	private static final String addDialogTag = GPXWayPointFragment.class.getName() + ".addDialogTag";
	private static final String markerTypeDialogTag = GPXWayPointFragment.class.getName() + ".markerTypeDialogTag";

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
	private List<l> waypoints;
	private HashSet<Integer> savedPositions;
	private boolean mapShown;
	private Subscription saveSubscription = rx.h.f_2.b();
	private Subscription pendingSubscription = rx.h.f_2.b();
	private Subscription importSubscription = rx.h.f_2.b();
	/**
	 * Row chosen for a single marker import, or -1 when the marker type picker applies to every
	 * waypoint.
	 */
	private int pendingPosition = -1;

	@Override
	protected void initialize() {
		initServices();
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.fragment_gpx_waypoint;
	}

	@Override
	protected void setUpViews(final Bundle savedInstanceState) {
		setupRecyclerView();
		setupAdapter();
	}

	private void initServices() {
		locationService = App.getAppComponent().locationProvider();
		wayPointStore = App.getAppComponent().placeRepository();
		importService = App.getAppComponent().importService();
	}

	@Override
	public void onDestroy() {
		// Cancels pending saves and imports so their callbacks do not touch views or dialogs after
		// destroy.
		saveSubscription.unsubscribe();
		pendingSubscription.unsubscribe();
		importSubscription.unsubscribe();
		super.onDestroy();
	}

	public GPXImportActivity getImportActivity() {
		return (GPXImportActivity) getActivity();
	}

	private void setupRecyclerView() {
		mList.setHasFixedSize(true);
		mList.a(new p(getActivity())
				.d(R.dimen.card_view_margin)
				.b(android.R.color.transparent)
				.b());
		final LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
		mList.setLayoutManager(mLayoutManager);
	}

	private void setupAdapter() {
		// The adapter shares these lists with the activity, so marking a position saved here is
		// seen by the activity too.
		waypoints = getImportActivity().getGpxData().g();
		savedPositions = getImportActivity().getRouteIds();
		adapter = new GPXWayPointAdapter(getActivity(), waypoints, savedPositions);
		adapter.setListener(this);
		mList.setAdapter(adapter);
	}

	public boolean isMapShown() {
		return mapShown;
	}

	@Override
	public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		// Request code 0 is used both by the single-row and the import-all marker type picker;
		// pendingPosition tells them apart.
		if (requestCode == 0 && resultCode == Activity.RESULT_OK) {
			if (data.hasExtra(MarkerTypesActivity.EXTRA_MARKER_TYPE_IDS)) {
				List<l> wp = new ArrayList<>();
				if (pendingPosition != -1) {
					wp.add(waypoints.get(pendingPosition));
					// Reset right away so a later import-all is not narrowed to this row.
					pendingPosition = -1;
				} else {
					wp = waypoints;
				}
				// Only the first selected marker type id is used.
				importWayPoints(data
						.getIntArrayExtra(MarkerTypesActivity.EXTRA_MARKER_TYPE_IDS)[0], wp);
			}
		} else {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	private void importWayPoints(final int markerTypeId, final List<l> waypoints) {
		showProgress(R.string.importing_items);
		// The progress dialog is dismissed on success and on error alike before the result dialog
		// is shown.
		importSubscription = importService
				.importPlaces(markerTypeId, waypoints)
				.a(rx.a.b.a_2.a())
				.a(() -> ProgressDialogFragment.dismissDialog(getChildFragmentManager()))
				.a(this::showImportSuccess, this::showSaveError);
	}

	final void showImportSuccess() {
		DialogUtils.showMessage(R.string.success, R.string.item_saved, getChildFragmentManager());
	}

	private void showSaveError(final Throwable e) {
		DialogUtils.showError(R.string.save_error, getChildFragmentManager());
	}

	@Override
	public void onWayPointClick(final l wayPoint, final int position) {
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
	public void onTextEntered(final TextControlDialogFragment fragment, final Bundle bundle, final String text) {
		if (addToFavoritesDialogTag.equals(fragment.getTag())) {
			final int position = bundle.getInt(positionKey);
			final l wayPoint = waypoints.get(position);
			// The name is changed before saving so the favorite gets the typed text; it is
			// restored if the save fails.
			final String originalName = wayPoint.m();
			wayPoint.d(text);
			saveSubscription = wayPointStore
					.addFavorite(wayPoint)
					.a(rx.a.b.a_2.a())
					.a(location -> markSaved(position), e -> restoreName(originalName, position));
		}
	}

	final void markSaved(final int position) {
		// Skips the -1 that saveAllWayPoints emits for a failed save.
		if (position > -1) {
			savedPositions.add(position);
			adapter.notifyItemChanged(position);
		}
	}

	private void restoreName(final String originalName, final int position) {
		waypoints.get(position).d(originalName);
		DialogUtils.showError(R.string.favorites_add_error, getChildFragmentManager());
	}

	@Override
	public void onTextDialogCancel(final TextControlDialogFragment fragment) {

	}

	@OnClick(R.id.add_button)
	public void onAddClick() {
		SelectDialogFragment.newBuilder()
				.setFirstOption(R.string.add_all_to_favorites)
				.setSecondOption(R.string.add_all_to_marker)
				.setThirdOption(R.string.add_all_as_new_marker)
				.setFourthOption(R.string.create_route_from_all)
				.setTag(waypointDialogTag)
				.show(getChildFragmentManager());
	}

	/**
	 * Adding the map twice is prevented by mapShown; the add button is hidden while the map covers
	 * the list.
	 */
	private void showRouteMap(final List<l> waypoints, final int position) {
		if (!mapShown) {
			mapShown = true;
			mAddButton.b();
			mapView = new RouteMapView(getActivity());
			mapView.showWayPoints(waypoints, position);
			mapView.setOnActionListener(this);
			mContentLayout.addView(mapView, new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.MATCH_PARENT,
					FrameLayout.LayoutParams.MATCH_PARENT
			));
		}
	}

	public void hideMap() {
		mapShown = false;
		// Map teardown errors are swallowed so the state is always reset and the add button comes
		// back.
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
		mAddButton.a();
	}

	@Override
	public void onSelectDialogResult(final SelectDialogFragment fragment, final int result, final Bundle bundle) {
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
				.setText(waypoints.get(position).m())
				.setExtras(bundle)
				.setTag(addToFavoritesDialogTag)
				.show(getChildFragmentManager());
	}

	private void pickMarkerType(final int position) {
		pendingPosition = position;
		startActivityForResult(
				new Intent(getActivity(), MarkerTypesActivity.class)
						.putExtra(MarkerTypesActivity.EXTRA_SELECT_MODE, 1), 0);
	}

	/**
	 * Saves only unsaved waypoints, filling blank names and null addresses the same way the
	 * adapter does, so each save matches its row.
	 */
	private void saveAllWayPoints() {
		final List<Observable<Integer>> observables = new ArrayList<>();
		for (int i = 0; i < waypoints.size(); i++) {
			if (!savedPositions.contains(i)) {
				final int position = i;
				final l wayPoint = waypoints.get(i);
				if (StringUtils.isEmpty(wayPoint.m())) {
					wayPoint.d(StringUtils.defaultIfEmpty(wayPoint.m(), getString(R.string.untitled)));
				}
				if (wayPoint.d() == null) {
					wayPoint.c(StringUtils.emptyIfNull(wayPoint.d()));
				}
				// A failed save emits -1, which markSaved skips
				observables.add(this.wayPointStore
						.addFavorite(wayPoint)
						.b(location -> position)
						.d(e -> Single.just(-1))
						.a());
			}
		}

		// With nothing left to save, no progress dialog is shown at all.
		if (!observables.isEmpty()) {
			showProgress(R.string.importing_items);
			// The saves are merged and each successful position is marked as it arrives; errors
			// are already mapped to -1 so the merge keeps going.
			saveSubscription = Observable
					.a(observables)
					.a(rx.a.b.a_2.a())
					.c(() -> ProgressDialogFragment.dismissDialog(getChildFragmentManager()))
					.a(this::markSaved, e -> {
					});
		}
	}

	private void showProgress(final int text) {
		final FragmentManager fm = getChildFragmentManager();
		// Avoids stacking a second progress dialog if one is already showing.
		if (fm.findFragmentByTag(ProgressDialogFragment.TAG) == null) {
			ProgressDialogFragment.newBuilder().setMessage(text).setCancelable(false).show(fm);
		}
	}

	/**
	 * Allows user to pick one marker type for all the places.
	 */
	private void pickMarkerTypeForAll() {
		// pendingPosition is left at -1 so the result imports every waypoint.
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
	public void onMarkerTypeSelected(final MarkerType markerType, final int position) {
		// The selected position is ignored; every waypoint is imported under the chosen type.
		importWayPoints(markerType.getId(), waypoints);
	}

	@Override
	public Coordinate getCurrentLocation() {
		return locationService.getLastCoordinate();
	}

	@Override
	public List<Coordinate> getRouteCoordinates() {
		return null;
	}

	@Override
	public int getRouteIndex() {
		return 0;
	}

	@Override
	public boolean isSelectionEnabled() {
		return false;
	}

	@Override
	public void onRouteItemRemoved(final int indexRemoved) {

	}

	@Override
	public void onRouteChanged(final List<Coordinate> coordinates) {

	}

	@Override
	public void onRouteInserted(final List<Coordinate> coordinates, final int indexAdded) {

	}

	@Override
	public void onCoordinateAdded(final Coordinate coordinate) {

	}

	@Override
	public void onMapClosed() {

	}

	@Override
	public void onRouteSaved(final Route savedRoute, final int position) {
		// -1 means the route was not tied to a single row, so no row is marked.
		if (position != -1) {
			savedPositions.add(position);
			adapter.notifyItemChanged(position);
		}
		hideMap();
	}

	@Override
	public FragmentManager getSupportFragmentManager() {
		return getChildFragmentManager();
	}


}

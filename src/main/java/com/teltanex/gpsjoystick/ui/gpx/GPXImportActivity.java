/*
 * Imports a GPX file that arrives through a VIEW intent or is chosen in the system file picker.
 * The file loads asynchronously through the app's GpxExporter. The result either fills a summary
 * of waypoint, route and track counts or shows an error screen with a retry button. The loaded Gpx
 * and three ID collections live in this activity; list fragments opened from the summary cards
 * stack over it and can reach them through getters. These objects are carried across configuration
 * changes, and back or up presses first close any map shown in those fragments.
 */
package com.teltanex.gpsjoystick.ui.gpx;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.teltanex.gpsjoystick.R;
import com.teltanex.gpsjoystick.app.App;
import com.teltanex.gpsjoystick.data.GpxExporter;
import com.teltanex.gpsjoystick.ui.base.BaseActivity;
import com.teltanex.gpsjoystick.ui.dialog.confirm.ConfirmDialog;
import com.teltanex.gpsjoystick.ui.dialog.confirm.ConfirmDialogListener;
import com.teltanex.gpsjoystick.ui.gpx.route.GPXRouteFragment;
import com.teltanex.gpsjoystick.ui.gpx.track.GPXTrackFragment;
import com.teltanex.gpsjoystick.ui.gpx.track.segment.GPXTrackSegmentFragment;
import com.teltanex.gpsjoystick.ui.gpx.waypoint.GPXWayPointFragment;
import com.teltanex.gpsjoystick.ui.utils.DialogUtils;
import com.teltanex.gpsjoystick.ui.utils.ListUtils;
import com.teltanex.gpsjoystick.ui.utils.exception.WrongFileTypeException;
import com.teltanex.gpsjoystick.ui.widgets.BetterViewAnimator;
import com.teltanex.gpsjoystick.ui.widgets.ViewState;

import java.util.HashMap;
import java.util.HashSet;

import gpxparser.Gpx;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.subscriptions.Subscriptions;

public class GPXImportActivity extends BaseActivity implements ConfirmDialogListener {

	/**
	 * Tag of the permission dialog; onConfirmed and onCancelled match it to tell this dialog's
	 * buttons from those of other confirm dialogs.
	 */
	private static final String storagePermissionDialogTag = GPXImportActivity.class.getName() + ".readStoragePermissionDialog";
	private static final String wayPointFragmentTag = GPXImportActivity.class.getName() + ".wayPointFragment";
	private static final String routeFragmentTag = GPXImportActivity.class.getName() + ".routeFragment";
	private static final String trackFragmentTag = GPXImportActivity.class.getName() + ".trackFragment";
	/**
	 * Public, unlike the other tags; this activity never adds a fragment under it, but
	 * handleBackPress looks one up by it.
	 */
	public static final String trackSegmentFragmentTag = GPXImportActivity.class.getName() + ".trackSegmentFragment";

	/**
	 * Provides load(uri, checkFileType); it must be set by initDependencies before setupViews can
	 * start a load.
	 */
	private GpxExporter gpxImporter;

	@BindView(R.id.view_animator)
	BetterViewAnimator mViewAnimator;

	@BindView(R.id.waypoints)
	CardView mWayPoints;

	@BindView(R.id.waypoints_count)
	TextView mWayPointsCount;

	@BindView(R.id.routes)
	CardView mRoutes;

	@BindView(R.id.routes_count)
	TextView mRoutesCount;

	@BindView(R.id.tracks)
	CardView mTracks;

	@BindView(R.id.tracks_count)
	TextView mTracksCount;

	@BindView(R.id.error_message)
	TextView mErrorMessage;

	private Gpx gpxData;
	/**
	 * Every showData call replaces these with new empty collections, and otherwise they are only
	 * carried across configuration changes here; the getters hand them out unchanged.
	 */
	private HashSet<Integer> wayPointIds, routeIds;
	private HashMap<Integer, HashSet<Integer>> trackSegmentIds;
	/**
	 * Kept so the load can resume in onRequestPermissionsResult once the permission is granted.
	 */
	private Uri fileUri;
	/**
	 * Starts as an empty subscription, so onDestroy can unsubscribe even if no load ever ran.
	 */
	private Subscription subscription = Subscriptions.empty();

	@Override
	protected void initDependencies() {
		initImporter();
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.activity_gpx_import;
	}

	@Override
	@SuppressWarnings("unchecked")
	protected void setupViews(Bundle savedInstanceState) {
		setupTitle();

		// After a configuration change the loaded file and its selections are taken over, before
		// the restored list screens read them. Otherwise, when the activity was opened with a file,
		// that file is loaded; else the user picks one.
		Object[] kept = (Object[]) getLastCustomNonConfigurationInstance();
		if (kept != null) {
			showData((Gpx) kept[0]);
			// These assignments follow showData, which resets the three collections to empty ones;
			// in the other order the kept IDs would be lost.
			wayPointIds = (HashSet<Integer>) kept[1];
			routeIds = (HashSet<Integer>) kept[2];
			trackSegmentIds = (HashMap<Integer, HashSet<Integer>>) kept[3];
		} else if (!handleViewIntent()) {
			openFilePicker();
		}
	}

	/**
	 * The array order must match the indexes read back in setupViews.
	 */
	@Override
	public Object onRetainCustomNonConfigurationInstance() {
		// Only a loaded file is kept; the Gpx is not Parcelable, so it cannot go in the saved state.
		return gpxData == null ? null : new Object[]{gpxData, wayPointIds, routeIds, trackSegmentIds};
	}

	private void initImporter() {
		gpxImporter = App.getInstance().getGpxExporter();
	}

	@Override
	public void onBackPressed() {
		if (!handleBackPress()) {
			super.onBackPressed();
		}
	}

	@Override
	protected void onNavigationClick(View v) {
		if (!handleBackPress()) {
			// With no map to close, the toolbar button pops the topmost list fragment and falls
			// through to the base action only on the summary screen.
			if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
				getSupportFragmentManager().popBackStack();
			} else {
				super.onNavigationClick(v);
			}
		}
	}

	/**
	 * Returns true when it closed a map, so the caller consumes the press. It checks the waypoint
	 * map first, then the route map, then the segment map. If the segment screen is present
	 * without its map, it refreshes the track list and returns false, so the normal back step
	 * removes that screen.
	 */
	private boolean handleBackPress() {
		// See if fragment map is shown
		Fragment wayPointFragment = getSupportFragmentManager().findFragmentByTag(wayPointFragmentTag);

		if (wayPointFragment instanceof GPXWayPointFragment) {
			GPXWayPointFragment gpxWayPointFragment = (GPXWayPointFragment) wayPointFragment;
			if (gpxWayPointFragment.isMapShown()) {
				gpxWayPointFragment.hideMap();

				return true;
			}
		}

		Fragment routeFragment = getSupportFragmentManager().findFragmentByTag(routeFragmentTag);

		if (routeFragment instanceof GPXRouteFragment) {
			GPXRouteFragment gpxRouteFragment = (GPXRouteFragment) routeFragment;
			if (gpxRouteFragment.isMapShown()) {
				gpxRouteFragment.hideMap();

				return true;
			}
		}

		Fragment trackSegmentFragment = getSupportFragmentManager().findFragmentByTag(trackSegmentFragmentTag);

		if (trackSegmentFragment instanceof GPXTrackSegmentFragment) {
			GPXTrackSegmentFragment gpxTrackSegmentFragment = (GPXTrackSegmentFragment) trackSegmentFragment;
			if (gpxTrackSegmentFragment.isMapShown()) {
				gpxTrackSegmentFragment.hideRouteMap();

				return true;
			}

			Fragment trackFragment = getSupportFragmentManager().findFragmentByTag(trackFragmentTag);

			if (trackFragment instanceof GPXTrackFragment) {
				((GPXTrackFragment) trackFragment).refreshList();
			}
		}

		return false;
	}

	@Override
	public void onDestroy() {
		// Stops a load still in flight, so showData or showError cannot run on the views of a
		// destroyed activity.
		subscription.unsubscribe();

		super.onDestroy();
	}

	private void setupTitle() {
		getSupportActionBar().setTitle(R.string.gpx_import);
	}

	private boolean handleViewIntent() {
		boolean handled = false;

		Intent intent = getIntent();
		if (intent != null && Intent.ACTION_VIEW.equals(intent.getAction())) {
			showState(ViewState.LOADING);

			fileUri = intent.getData();
			// Without the permission, checkStoragePermission starts the request, and
			// onRequestPermissionsResult continues the load using fileUri.
			if (checkStoragePermission()) {
				// A file opened through a VIEW intent is loaded without the file type check,
				// unlike a picked file.
				loadFile(fileUri, false);
			}

			handled = true;
		}

		return handled;
	}

	/**
	 * Returns true only when the permission is already held; otherwise it starts the request with
	 * code 1 and returns false.
	 */
	public boolean checkStoragePermission() {
		boolean permissionGranted = false;

		if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
			ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
		} else {
			permissionGranted = true;
		}

		return permissionGranted;
	}

	private void openFilePicker() {
		showState(ViewState.LOADING);

		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.addCategory(Intent.CATEGORY_OPENABLE);
		// Any MIME type is offered; loadFile checks a picked file with checkFileType set to true
		// instead.
		intent.setType("*/*");

		startActivityForResult(intent, 1);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		switch (requestCode) {
			case 1:
				// An empty result array, as for an interrupted request, counts as a denial.
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					loadFile(fileUri, false);
				} else {
					// OK leads to onConfirmed, which asks again or opens the app settings; cancel
					// leads to onCancelled, which closes the activity.
					ConfirmDialog.newBuilder().setTitle(R.string.storage_permission_required)
							.setMessage(R.string.storage_permission_message)
							.setPositiveButton(android.R.string.ok)
							.setNegativeButton(android.R.string.cancel)
							.setTag(storagePermissionDialogTag)
							.show(getSupportFragmentManager());
				}
				break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
			case 1:
				// Request code 1 here is the file picker; a cancelled pick lands on the error
				// screen, whose retry button reopens the picker.
				if (resultCode == RESULT_OK) {
					loadFile(data.getData(), true);
				} else {
					// Handle error
					showState(ViewState.ERROR);
					mErrorMessage.setText(R.string.error_importing);
				}

				break;
			default:
				super.onActivityResult(requestCode, resultCode, data);
		}
	}

	private void loadFile(Uri fileUri, boolean checkFileType) {
		// Results are delivered on the main thread because both handlers update views.
		subscription = gpxImporter.load(fileUri, checkFileType).observeOn(AndroidSchedulers.mainThread())
				.subscribe(this::showData, this::showError);
	}

	/**
	 * A file with no routes, tracks or waypoints is still stored, but it shows the empty-file
	 * message instead of the summary.
	 */
	private void showData(Gpx data) {
		gpxData = data;
		wayPointIds = new HashSet<>();
		routeIds = new HashSet<>();
		trackSegmentIds = new HashMap<>();

		if (ListUtils.isEmpty(data.getRoutes()) && ListUtils.isEmpty(data.getTracks()) && ListUtils.isEmpty(data.getWaypoints())) {
			showState(ViewState.ERROR);
			mErrorMessage.setText(R.string.empty_gpx_message);
		} else {
			showState(ViewState.CONTENT);
			updateCounts();
		}
	}

	private void updateCounts() {
		// Cards for empty categories are hidden so they cannot be opened; e.g. 4 waypoints, no
		// routes and 2 tracks shows two cards reading 4 and 2.
		if (ListUtils.isEmpty(gpxData.getWaypoints())) {
			mWayPoints.setVisibility(View.GONE);
		} else {
			mWayPoints.setVisibility(View.VISIBLE);
			mWayPointsCount.setText(String.valueOf(gpxData.getWaypoints().size()));
		}

		if (ListUtils.isEmpty(gpxData.getRoutes())) {
			mRoutes.setVisibility(View.GONE);
		} else {
			mRoutes.setVisibility(View.VISIBLE);
			mRoutesCount.setText(String.valueOf(gpxData.getRoutes().size()));
		}

		if (ListUtils.isEmpty(gpxData.getTracks())) {
			mTracks.setVisibility(View.GONE);
		} else {
			mTracks.setVisibility(View.VISIBLE);
			mTracksCount.setText(String.valueOf(gpxData.getTracks().size()));
		}
	}

	private void showError(Throwable err) {
		showState(ViewState.ERROR);

		mErrorMessage.setText(err instanceof WrongFileTypeException ? R.string.error_wrong_file_type_gpx : R.string.sorry_unknown_error);
	}

	private void showState(ViewState state) {
		switch (state) {
			case LOADING:
				mViewAnimator.setDisplayedChildId(R.id.view_loading_layout);
				break;
			case CONTENT:
				mViewAnimator.setDisplayedChildId(R.id.content_layout);
				break;
			case ERROR:
				mViewAnimator.setDisplayedChildId(R.id.view_error_layout);
				break;
		}
	}

	/**
	 * Returns the activity's own object, so changes made through it are what
	 * onRetainCustomNonConfigurationInstance carries over.
	 */
	public Gpx getGpxData() {
		return gpxData;
	}

	public HashSet<Integer> getWayPointIds() {
		return wayPointIds;
	}

	public HashSet<Integer> getRouteIds() {
		return routeIds;
	}

	public HashMap<Integer, HashSet<Integer>> getTrackSegmentIds() {
		return trackSegmentIds;
	}

	@OnClick(R.id.retry_button)
	public void onRetryButtonClick() {
		// Always reopens the picker, even when the first file came from a VIEW intent.
		openFilePicker();
	}

	@OnClick(R.id.waypoints)
	public void onWayPointsClick() {
		GPXWayPointFragment fragment = new GPXWayPointFragment();

		// add keeps the summary underneath, and the back stack entry lets back remove the
		// fragment; the tag is what handleBackPress looks up.
		getSupportFragmentManager().beginTransaction().add(R.id.container, fragment, wayPointFragmentTag).addToBackStack(null).commit();
	}

	@OnClick(R.id.routes)
	public void onRoutesClick() {
		GPXRouteFragment fragment = new GPXRouteFragment();

		getSupportFragmentManager().beginTransaction().add(R.id.container, fragment, routeFragmentTag).addToBackStack(null).commit();
	}

	@OnClick(R.id.tracks)
	public void onTracksClick() {
		GPXTrackFragment fragment = new GPXTrackFragment();

		getSupportFragmentManager().beginTransaction().add(R.id.container, fragment, trackFragmentTag).addToBackStack(null).commit();
	}

	@Override
	public void onConfirmed(ConfirmDialog dialog) {
		if (storagePermissionDialogTag.equals(dialog.getTag())) {
			// When the system will no longer show the request, as after a permanent denial, the
			// app's settings page opens instead.
			if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
				ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
			} else {
				try {
					Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.setData(Uri.fromParts("package", getPackageName(), null));
					startActivity(intent);
				} catch (Exception e) {
					// Shown if no activity can handle the settings intent or starting it fails.
					DialogUtils.showMessageDialog(R.string.storage_permission_error, getSupportFragmentManager());
				}
			}
		}
	}

	@Override
	public void onCancelled(ConfirmDialog dialog) {
		if (storagePermissionDialogTag.equals(dialog.getTag())) {
			// Without the permission no file can be read, so the import screen closes.
			finish();
		}
	}
}

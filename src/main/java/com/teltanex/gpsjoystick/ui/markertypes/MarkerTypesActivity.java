/*
 * Shows the marker types loaded from the import service and lets the user add, edit, delete or
 * clear them through dialogs. It can also lay a full-screen map view over the list for one type.
 * The adapter holds the same markerTypes list and selectedIds set as this activity, so the
 * activity edits them in place and then tells the adapter which row changed. When the intent
 * carries a select-mode extra, an action mode starts in which row taps toggle ids, and its menu
 * action returns those ids as an int array result. Loading and delete work run as Rx subscriptions
 * delivered on the main thread, and onDestroy unsubscribes them.
 */
package com.teltanex.gpsjoystick.ui.markertypes;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.FragmentManager;
import android.support.v7.view.ActionMode;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.OnClick;

import divider.DividerDecorationBuilder;
import com.teltanex.gpsjoystick.R;
import com.teltanex.gpsjoystick.app.App;
import com.teltanex.gpsjoystick.data.ImportService;
import com.teltanex.gpsjoystick.core.PreferenceKey;
import com.teltanex.gpsjoystick.data.LocationProvider;
import com.teltanex.gpsjoystick.model.MarkerType;
import com.teltanex.gpsjoystick.ui.base.BaseActivity;
import com.teltanex.gpsjoystick.ui.dialog.custommarkers.CustomMarkersDownloadDialogFragment;
import com.teltanex.gpsjoystick.ui.dialog.markertype.MarkerTypeDialogFragment;
import com.teltanex.gpsjoystick.ui.widgets.BetterViewAnimator;
import com.teltanex.gpsjoystick.ui.widgets.MarkerMapActionListener;
import com.teltanex.gpsjoystick.ui.widgets.MarkerMapView;
import com.teltanex.gpsjoystick.ui.widgets.ViewState;
import com.teltanex.gpsjoystick.ui.dialog.confirm.ConfirmDialog;
import com.teltanex.gpsjoystick.ui.dialog.confirm.ConfirmDialogListener;
import com.teltanex.gpsjoystick.ui.dialog.custommarkers.CustomMarkersListener;
import com.teltanex.gpsjoystick.ui.dialog.markertype.MarkerTypeListener;
import com.teltanex.gpsjoystick.ui.utils.DialogUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.parceler.Parcels;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.subscriptions.Subscriptions;

public class MarkerTypesActivity extends BaseActivity implements ActionMode.Callback,
        ConfirmDialogListener, CustomMarkersListener,
        MarkerTypeListener, MarkerTypesListener, MarkerMapActionListener {

    /**
     * Tag of the delete confirmation dialog; onConfirmed compares against it so only this dialog
     * triggers a delete or clear.
     */
    private static final String DELETE_DIALOG_TAG = MarkerTypesActivity.class.getName() + ".deleteDialog";

    /**
     * Keys under which onDeleteMarkerType stores the type and its list position in the confirm
     * dialog's extras; onConfirmed reads them back.
     */
    public static final String EXTRA_MARKER_TYPE = MarkerTypesActivity.class.getName() + ".markerType";
    public static final String EXTRA_POSITION = MarkerTypesActivity.class.getName() + ".position";

    /**
     * Result extra holding the chosen ids as an int[], written by returnSelectedIds.
     */
    public static final String EXTRA_MARKER_TYPE_IDS = MarkerTypesActivity.class.getName() + ".markerTypeIds";
    /**
     * Read by handleIntent: if the extra is present, select mode starts, and the value 1 makes
     * taps keep only a single selection.
     */
    public static final String EXTRA_SELECT_MODE = MarkerTypesActivity.class.getName() + ".selectMode";

    private static final String MARKER_TYPE_DIALOG_TAG = MarkerTypesActivity.class.getName() + ".markerTypeDialog";
    private static final String DOWNLOAD_CUSTOM_MARKERS_DIALOG_TAG = MarkerTypesActivity.class.getName() + ".downloadCustomMarkersDialog";

    @BindView(R.id.add_button)
    FloatingActionButton mAddButton;
    @BindView(R.id.view_animator)
    BetterViewAnimator mViewAnimator;
    @BindView(R.id.marker_types_list)
    RecyclerView mMarkerTypesList;
    @BindView(R.id.content_layout)
    FrameLayout mContentLayout;

    /**
     * Assigned in onCreateOptionsMenu and hidden for as long as the map view is shown.
     */
    private MenuItem downloadMenuItem;
    /**
     * Non-null only while the select action mode is active; isInSelectMode reads it, and that
     * decides which row layout the adapter binds.
     */
    private ActionMode actionMode;
    /**
     * Enabled only while at least one id is selected.
     */
    private MenuItem selectMenuItem;

    private ImportService markerTypeRepository;
    private LocationProvider settings;

    /**
     * Both start as empty subscriptions so onDestroy can unsubscribe them even when no load or
     * delete has run; each new call overwrites the field.
     */
    private Subscription loadSubscription = Subscriptions.empty();
    private Subscription actionSubscription = Subscriptions.empty();

    /**
     * The adapter holds this same list. Each load replaces it, and the submit, change, replace and
     * remove callbacks edit it in place.
     */
    private List<MarkerType> markerTypes = new ArrayList<>();
    /**
     * Ids ticked in select mode; the adapter reads this same set to color its cards.
     */
    private Set<Integer> selectedIds = new HashSet<>();
    private MarkerTypesAdapter markerTypesAdapter;
    private MarkerMapView markerMapView;
    /**
     * True from openMarkerMap until closeMarkerMap; while it is set, back presses are routed to
     * the map.
     */
    private boolean mapShown;
    /**
     * -1 means the activity was not opened for selection; otherwise it holds the EXTRA_SELECT_MODE
     * value, where 1 means single choice.
     */
    private int selectMode = -1;

    @Override
    protected void initDependencies() {
        markerTypeRepository = App.getInstance().getImportService();
        settings = App.getInstance().getLocationProvider();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_marker;
    }

    @Override
    protected void setupViews(Bundle args) {
        setupToolbar();
        setupRecyclerView();

        // A load starts on every setup; the adapter is only attached once results arrive.
        loadMarkerTypes();
    }

    @Override
    public void handleIntent(Intent intent) {
        // Without the extra, the screen stays in normal edit mode. With it, the action mode starts
        // at once, and onDestroyActionMode later finishes the activity.
        if (intent != null && intent.hasExtra(EXTRA_SELECT_MODE)) {
            selectMode = intent.getIntExtra(EXTRA_SELECT_MODE, -1);
            startSupportActionMode(this);
        }
    }

    @Override
    public void onBackPressed() {
        // The map takes the press first; the activity only goes back when no map is shown.
        if (!closeMapIfOpen()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onNavigationClick(View backNavBtn) {
        // The toolbar's navigation button follows the same rule as the hardware back press.
        if (!closeMapIfOpen()) {
            super.onNavigationClick(backNavBtn);
        }
    }

    /**
     * Returns true when the map was open and took the back press. The map is not removed here;
     * that happens later in closeMarkerMap, called from onMarkerTypeChanged.
     */
    private boolean closeMapIfOpen() {
        boolean closed = false;
        if (mapShown) {
            closed = true;
            dispatchMapBack();
        }
        return closed;
    }

    @Override
    public void onDestroy() {
        // Stops pending load and delete callbacks so they do not touch views after the activity is
        // destroyed.
        loadSubscription.unsubscribe();
        actionSubscription.unsubscribe();
        super.onDestroy();
    }

    private void setupToolbar() {
        getSupportActionBar().setTitle(R.string.markers);
    }

    private void setupRecyclerView() {
        mMarkerTypesList.setHasFixedSize(true);
        // Rows are separated by transparent spacing the size of the card margin.
        mMarkerTypesList.addItemDecoration(new DividerDecorationBuilder(this)
                .size(R.dimen.card_view_margin)
                .color(android.R.color.transparent)
                .build());

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mMarkerTypesList.setLayoutManager(layoutManager);
    }

    private void loadMarkerTypes() {
        showState(ViewState.LOADING);
        // The work runs on the repository's scheduler and results return on the main thread, where
        // the adapter is rebuilt. An error switches to the error layout, whose retry button calls
        // this method again.
        loadSubscription = markerTypeRepository.getAllMarkerTypes()
                .subscribeOn(markerTypeRepository.getScheduler())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((result) -> {
                    showMarkerTypes(result);
                }, (error) -> {
                    showLoadError(error);
                });
    }

    private void showMarkerTypes(List<MarkerType> result) {
        // The adapter is recreated rather than updated, so that it holds the new list reference.
        this.markerTypes = result;
        showState(ViewState.CONTENT);
        setupAdapter();
    }

    private void setupAdapter() {
        markerTypesAdapter = new MarkerTypesAdapter(this, markerTypes, selectedIds);
        markerTypesAdapter.setListener(this);
        mMarkerTypesList.setAdapter(markerTypesAdapter);
    }

    private void showLoadError(Throwable e) {
        // The throwable itself is not shown; only the error layout is displayed.
        showState(ViewState.ERROR);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_marker_types, menu);
        downloadMenuItem = menu.findItem(R.id.menu_download);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the download item is handled here; every other item goes to the base class.
        boolean handled;
        switch (item.getItemId()) {
            case R.id.menu_download:
                showDownloadDialog();
                handled = true;
                break;
            default:
                handled = super.onOptionsItemSelected(item);
                break;
        }
        return handled;
    }

    private void showDownloadDialog() {
        CustomMarkersDownloadDialogFragment.newInstance().show(getSupportFragmentManager(),
                DOWNLOAD_CUSTOM_MARKERS_DIALOG_TAG);
    }

    @OnClick(R.id.retry_button)
    public void onRetryButtonClick() {
        loadMarkerTypes();
    }

    @OnClick(R.id.add_button)
    public void onAddClick() {
        // Opens the marker type dialog with no type or position set, unlike onEditMarkerType.
        MarkerTypeDialogFragment.newBuilder()
                .setTag(MARKER_TYPE_DIALOG_TAG)
                .show(getSupportFragmentManager());
    }

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        // Storing the mode makes isInSelectMode true, and the add button stays hidden for the
        // whole selection.
        actionMode = mode;
        mAddButton.hide();
        getMenuInflater().inflate(R.menu.menu_marker_select, menu);
        selectMenuItem = menu.findItem(R.id.menu_select);
        updateActionModeTitle();
        return true;
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        // Returning false tells the framework that the menu was not changed.
        return false;
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case R.id.menu_select:
                returnSelectedIds();
                break;
        }
        return true;
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {
        // Clearing the field ends select mode for the adapter. If the activity was opened for
        // selection (selectMode not -1), leaving the mode finishes it; unlike returnSelectedIds,
        // this path sets no result.
        actionMode = null;
        mAddButton.show();
        if (selectMode != -1) {
            finish();
        }
    }

    private void updateActionModeTitle() {
        if (actionMode != null) {
            // The title shows the size of the set; for example, three ticked ids format
            // number_selected with 3. The select action is disabled at zero, so an empty array
            // cannot be returned from the menu.
            actionMode.setTitle(getString(R.string.number_selected, selectedIds.size()));
            if (selectMenuItem != null) {
                selectMenuItem.setEnabled(!selectedIds.isEmpty());
            }
        }
    }

    private void returnSelectedIds() {
        // Copies the set into a primitive array for the intent extra; the order follows HashSet
        // iteration, not list order.
        int[] ids = new int[selectedIds.size()];
        int counter = 0;
        for (Integer id : selectedIds) {
            ids[counter] = id;
            counter++;
        }

        setResult(RESULT_OK, new Intent()
                .putExtra(MarkerTypesActivity.EXTRA_MARKER_TYPE_IDS, ids));
        finish();
    }

    @Override
    public boolean isInSelectMode() {
        // The adapter reads this on every bind to choose between selection rows and edit rows.
        return actionMode != null;
    }

    @Override
    public void onEditMarkerType(MarkerType markerType, int position) {
        MarkerTypeDialogFragment.newBuilder()
                .setMarkerType(markerType)
                .setPosition(position)
                .setTag(MARKER_TYPE_DIALOG_TAG)
                .show(getSupportFragmentManager());
    }

    @Override
    public void onDeleteMarkerType(MarkerType markerType, int position) {
        Bundle args = new Bundle();
        // The type is wrapped with Parceler so it can be stored in the Bundle, together with its
        // position, until the confirm callback runs.
        args.putParcelable(EXTRA_MARKER_TYPE, Parcels.wrap(MarkerType.class, markerType));
        args.putInt(EXTRA_POSITION, position);
        ConfirmDialog.newBuilder()
                .setTitle(R.string.delete_item)
                .setMessage(R.string.delete_message)
                .setExtras(args)
                .setPositiveButton(R.string.delete)
                .setNegativeButton(android.R.string.cancel)
                .setTag(DELETE_DIALOG_TAG)
                .show(getSupportFragmentManager());
    }

    @Override
    public void onMarkerTypeSelected(MarkerType markerType, int position) {
        // Reached from a row's add button; opens the map for that type.
        openMarkerMap(markerType, position);
    }

    @Override
    public void onMarkerTypeClicked(MarkerType markerType, int position) {
        // Tapping an already selected row deselects it, whatever the select mode.
        if (selectedIds.contains(markerType.getId())) {
            selectedIds.remove(markerType.getId());
        } else {
            // Single selection: drop the previous choice first
            if (selectMode == 1) {
                for (Integer id : selectedIds) {
                    selectedIds.remove(id);
                    // Each previously selected row is looked up by id, because only ids are
                    // stored, and then redrawn with the default color.
                    int index = indexOfId(id);
                    if (index > -1) {
                        markerTypesAdapter.notifyItemChanged(index);
                    }
                }
            }
            selectedIds.add(markerType.getId());
        }
        updateActionModeTitle();
        // Redraws the tapped row so the adapter recolors its card from the updated set.
        markerTypesAdapter.notifyItemChanged(position);
    }

    /**
     * Linear search of the current list; it returns -1 when no type has the id.
     */
    private int indexOfId(int id) {
        int index = -1;
        for (int i = 0; i < markerTypes.size(); i++) {
            if (markerTypes.get(i).getId() == id) {
                index = i;
                break;
            }
        }
        return index;
    }

    private void openMarkerMap(MarkerType markerType, int position) {
        // A second call while the map is open does nothing, so at most one map view exists at a
        // time.
        if (!mapShown) {
            mapShown = true;
            mAddButton.hide();
            downloadMenuItem.setVisible(false);

            // The map view is laid over the list inside the content layout at full size, and it
            // reports back through the MarkerMapActionListener callbacks.
            markerMapView = new MarkerMapView(this);
            markerMapView.setMarkerType(markerType, position);
            getSupportActionBar().setTitle(markerType.getName());
            markerMapView.setOnActionListener(this);
            mContentLayout.addView(markerMapView,
                    new FrameLayout.LayoutParams(
                            FrameLayout.LayoutParams.MATCH_PARENT,
                            FrameLayout.LayoutParams.MATCH_PARENT));
        }
    }

    /**
     * Only asks the map view to update its count. Closing is expected to follow through
     * onMarkerTypeChanged.
     */
    private void dispatchMapBack() {
        if (mapShown) {
            if (markerMapView != null) {
                markerMapView.updateMarkerTypeCount();
            }
        }
    }

    private void closeMarkerMap() {
        // The flag is cleared before teardown, and the field is nulled in finally. Both are reset
        // even if releasing or removing the view throws.
        mapShown = false;
        try {
            if (markerMapView != null) {
                markerMapView.setVisibility(View.GONE);
                markerMapView.release();
                mContentLayout.removeView(markerMapView);
            }
        } catch (Exception e) {
        } finally {
            markerMapView = null;
        }

        // Restores the add button, the download item and the title that openMarkerMap changed.
        mAddButton.show();
        downloadMenuItem.setVisible(true);
        getSupportActionBar().setTitle(R.string.markers);
    }

    @Override
    public void onMarkerTypeChanged(MarkerType markerType, int position) {
        // The type reported by the map replaces the row at its position, and then the map is torn
        // down.
        markerTypes.set(position, markerType);
        markerTypesAdapter.notifyItemChanged(position);
        closeMarkerMap();
    }

    @Override
    public FragmentManager getDialogFragmentManager() {
        return getSupportFragmentManager();
    }

    @Override
    public void onCustomMarkersDownloaded() {
        // Records in preferences that custom markers are enabled, shows a success message, then
        // reloads so the downloaded types appear.
        settings.put(PreferenceKey.CUSTOM_MARKERS_ENABLED, true);
        DialogUtils.showMessageDialog(R.string.success, R.string.custom_markers_downloaded, getSupportFragmentManager());
        loadMarkerTypes();
    }

    @Override
    public void onMarkerTypeSubmitted(MarkerType markerType, int position) {
        // Position -1 means a new type, appended at the end; the item decorations are invalidated
        // so the spacing is recomputed for the new last row. Any other position replaces that row.
        if (position == -1) {
            markerTypes.add(markerType);
            markerTypesAdapter.notifyItemInserted(markerTypes.size() - 1);
            mMarkerTypesList.invalidateItemDecorations();
        } else {
            markerTypes.set(position, markerType);
            markerTypesAdapter.notifyItemChanged(position);
        }
    }

    @Override
    public void onConfirmed(ConfirmDialog dialog) {
        // Only the delete dialog's confirmation acts; other confirm dialogs are ignored.
        if (DELETE_DIALOG_TAG.equals(dialog.getTag())) {
            Bundle args = dialog.getExtras();
            MarkerType markerType = Parcels.unwrap(args.getParcelable(EXTRA_MARKER_TYPE));
            int position = args.getInt(EXTRA_POSITION);

            // Types 1 and 2 stay in the list with their count reset instead of being removed
            if (markerType.getId() == 1
                    || markerType.getId() == 2) {
                // Once the clear succeeds, the row is replaced by a copy whose count is 0.
                actionSubscription = markerTypeRepository.clearMarkers(markerType)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(result -> replaceMarkerType(markerType.toBuilder().count(0).build(), position),
                                error -> showDeleteError(error));
            } else {
                // On success, the row at the position saved with the dialog is removed.
                actionSubscription = markerTypeRepository.deleteMarkerType(markerType)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(result -> removeMarkerTypeAt(position),
                                error -> showDeleteError(error));
            }
        }
    }

    @Override
    public void onCancelled(ConfirmDialog dialog) {

    }

    /**
     * Applies a finished clear to the shared list and redraws just that row.
     */
    final void replaceMarkerType(MarkerType markerType, int position) {
        markerTypes.set(position, markerType);
        markerTypesAdapter.notifyItemChanged(position);
    }

    /**
     * Removes the row from the shared list and animates its removal; the position is the one saved
     * when the dialog opened.
     */
    final void removeMarkerTypeAt(int position) {
        markerTypes.remove(position);
        markerTypesAdapter.notifyItemRemoved(position);
    }

    private void showState(ViewState viewState) {
        // Each state shows one child of the view animator by its id.
        switch (viewState) {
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

    private void showDeleteError(Throwable e) {
        // The throwable is dropped; the user sees a fixed delete error message.
        DialogUtils.showErrorDialog(R.string.delete_error, getSupportFragmentManager());
    }
}

/*
 * Edits a route passed in as a Parcels-wrapped extra. The route's coordinate list, a set of row
 * numbers that are open for editing, and the route itself are shared with EditRouteAdapter. The
 * adapter reports edits, saves and deletes back through the listener methods, and these rewrite
 * the list and the set in place before notifying the adapter. Adapter rows are 1-based for
 * coordinates: row n shows coordinates.get(n - 1). Saving rebuilds the route, sends it through the
 * RouteFactory, and returns it with the original position as the activity result. Any change sets
 * hasChanges, which makes back and up navigation ask for confirmation first.
 */
package com.teltanex.gpsjoystick.ui.routes.edit;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.teltanex.gpsjoystick.R;
import com.teltanex.gpsjoystick.app.App;
import com.teltanex.gpsjoystick.data.RouteFactory;
import com.teltanex.gpsjoystick.model.Coordinate;
import com.teltanex.gpsjoystick.model.Route;
import com.teltanex.gpsjoystick.ui.base.BaseActivity;
import com.teltanex.gpsjoystick.ui.dialog.confirm.ConfirmDialog;
import com.teltanex.gpsjoystick.ui.dialog.confirm.ConfirmDialogListener;
import com.teltanex.gpsjoystick.ui.utils.DialogUtils;
import com.teltanex.gpsjoystick.ui.widgets.BetterViewAnimator;
import com.teltanex.gpsjoystick.ui.widgets.ViewState;

import java.util.HashSet;
import java.util.List;

import divider.DividerDecorationBuilder;

import org.parceler.Parcels;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.subscriptions.Subscriptions;

public class EditRouteActivity extends BaseActivity implements ConfirmDialogListener, CoordinateListener, SaveButtonUpdater {
    public static final String EXTRA_ROUTE = EditRouteActivity.class.getName() + ".route";
    /**
     * Passed in by the caller and returned unchanged in the result; -1 when it is absent.
     */
    public static final String EXTRA_POSITION = EditRouteActivity.class.getName() + "position";
    private static final String TAG_DELETE_DIALOG = EditRouteActivity.class.getName() + "deleteDialog";
    private static final String TAG_LEAVE_DIALOG = EditRouteActivity.class.getName() + "leaveDialog";

    @BindView(R.id.view_animator)
    BetterViewAnimator mViewAnimator;
    @BindView(R.id.route_field_list)
    RecyclerView mList;

    /**
     * Stays null until onCreateOptionsMenu runs, which is why updateSaveButton checks for null.
     */
    private MenuItem saveMenuItem;
    private RouteFactory routeService;
    private Route route;
    private int position;
    private List<Coordinate> coordinates;
    /**
     * Adapter row numbers whose coordinate is still open for editing. Save is enabled only while
     * this set is empty and the adapter reports valid data.
     */
    private HashSet<Integer> editingPositions;
    private EditRouteAdapter adapter;
    /**
     * Set by every edit and never cleared; only finishing the activity discards it.
     */
    private boolean hasChanges;
    /**
     * Starts as an empty subscription, so onDestroy can unsubscribe even if no save was made.
     */
    private Subscription subscription = Subscriptions.empty();

    @Override
    protected void initDependencies() {
        initService();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_edit_route;
    }

    @Override
    protected void setupViews(Bundle savedInstanceState) {
        setupTitle();
        setupList();
    }

    private void initService() {
        this.routeService = App.getInstance().getRouteFactory();
    }

    @Override
    public void onBackPressed() {
        // With unsaved changes, back shows the leave dialog instead; confirming it in onConfirmed
        // finishes the activity without saving.
        if (hasChanges) {
            showLeaveDialog();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onNavigationClick(View v) {
        if (hasChanges) {
            showLeaveDialog();
        } else {
            super.onNavigationClick(v);
        }
    }

    private void showLeaveDialog() {
        ConfirmDialog.newBuilder().setTitle(R.string.unsaved_changes).setMessage(R.string.leave_confirm_message)
                .setPositiveButton(R.string.leave)
                .setNegativeButton(android.R.string.cancel)
                .setTag(TAG_LEAVE_DIALOG)
                .show(getSupportFragmentManager());
    }

    private void markChanged() {
        hasChanges = true;
    }

    @Override
    public void onDestroy() {
        subscription.unsubscribe();
        super.onDestroy();
    }

    private void setupTitle() {
        getSupportActionBar().setTitle(R.string.edit_route);
    }

    private void setupList() {
        route = Parcels.unwrap(getIntent().getParcelableExtra(EXTRA_ROUTE));
        position = getIntent().getIntExtra(EXTRA_POSITION, -1);
        // The same list instance goes to the adapter, so every in-place change made here is what
        // the adapter displays.
        coordinates = route.getCoordinates();
        editingPositions = new HashSet<>();

        mList.setHasFixedSize(true);
        mList.addItemDecoration(new DividerDecorationBuilder(this)
                .size(R.dimen.card_view_margin)
                .color(android.R.color.transparent)
                .build());
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        mList.setLayoutManager(linearLayoutManager);

        adapter = new EditRouteAdapter(this, this, this, route, coordinates, editingPositions);
        mList.setAdapter(adapter);

        showViewState(ViewState.CONTENT);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_edit, menu);
        saveMenuItem = menu.findItem(R.id.menu_save);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        switch (item.getItemId()) {
            case R.id.menu_save:
                result = true;
                save();
                break;
            default:
                result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    private void showViewState(ViewState viewState) {
        switch (viewState) {
            case LOADING:
                mViewAnimator.setDisplayedChildId(R.id.view_loading_layout);
                break;
            case CONTENT:
                mViewAnimator.setDisplayedChildId(R.id.content_layout);
                break;
        }
    }

    private void save() {
        String name = route.getName();
        // Name and sort order come from the adapter's route when it has one, because those fields
        // are edited there; the coordinates come from the shared list.
        int sortOrder = route.getSortOrder();
        if (adapter != null && adapter.getRoute() != null) {
            name = adapter.getRoute().getName();
            sortOrder = adapter.getRoute().getSortOrder();
        }
        route = route.toBuilder().name(name).sortOrder(sortOrder).coordinates(coordinates).build();
        saveRoute(route);
    }

    private void saveRoute(Route route) {
        showViewState(ViewState.LOADING);
        // Disabled while the update is pending, so a second tap cannot start another update;
        // onSaveError enables it again.
        saveMenuItem.setEnabled(false);
        subscription = routeService.updateRoute(route)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(savedRoute -> returnResult(savedRoute),
                        error -> onSaveError(error));
    }

    private void returnResult(Route route) {
        Intent intent = new Intent();
        intent.putExtra(EXTRA_ROUTE, Parcels.wrap(Route.class, route));
        intent.putExtra(EXTRA_POSITION, position);
        setResult(RESULT_OK, intent);
        finish();
    }

    private void onSaveError(Throwable error) {
        showViewState(ViewState.CONTENT);
        saveMenuItem.setEnabled(true);
        DialogUtils.showErrorDialog(R.string.update_error, getSupportFragmentManager());
    }

    @Override
    public void updateSaveButton() {
        if (saveMenuItem != null) {
            // Save stays disabled while any row is still being edited or the adapter reports
            // invalid data.
            saveMenuItem.setEnabled(editingPositions.isEmpty() && adapter.isValid());
        }
    }

    @Override
    public void onRouteChanged() {
        markChanged();
    }

    @Override
    public void onEditCoordinate(Coordinate coordinate, int position) {
        markChanged();

        // Marking the row before notifying lets the adapter see it as open for editing when it
        // rebinds.
        editingPositions.add(position);
        updateSaveButton();
        adapter.notifyItemChanged(position);
    }

    @Override
    public void onSaveCoordinate(Coordinate coordinate, int oldPosition, int newPosition) {
        markChanged();
        editingPositions.remove(oldPosition);
        updateSaveButton();

        // The target row is clamped to the coordinate rows, 1 to size. For example, with 5
        // coordinates a target of 0 becomes 1 and a target of 9 becomes 5.
        if (newPosition < 1) {
            newPosition = 1;
        } else if (newPosition > coordinates.size()) {
            newPosition = coordinates.size();
        }

        if (newPosition == oldPosition) {
            coordinates.set(oldPosition - 1, coordinate);
            adapter.notifyItemChanged(oldPosition);
        } else if (newPosition > oldPosition) {
            coordinates.remove(oldPosition - 1);
            if (newPosition > coordinates.size()) {
                coordinates.add(coordinate);
                newPosition = coordinates.size();
            } else {
                coordinates.add(newPosition - 1, coordinate);
            }
            shiftEditingPositions(oldPosition + 1, newPosition, -1);
            adapter.notifyItemMoved(oldPosition, newPosition);
            adapter.notifyItemRangeChanged(oldPosition, newPosition - oldPosition + 1);
        } else {
            coordinates.remove(oldPosition - 1);
            coordinates.add(newPosition - 1, coordinate);
            shiftEditingPositions(newPosition, oldPosition - 1, 1);
            adapter.notifyItemMoved(oldPosition, newPosition);
            adapter.notifyItemRangeChanged(newPosition, oldPosition - newPosition + 1);
        }
    }

    /**
     * Rows from..to have shifted by delta, so their open-edit marks follow them.
     */
    private void shiftEditingPositions(int from, int to, int delta) {
        // A new set is built first, because rewriting a HashSet while iterating over it would
        // corrupt the iteration.
        HashSet<Integer> shifted = new HashSet<>();
        for (int row : editingPositions) {
            shifted.add(row >= from && row <= to ? row + delta : row);
        }
        editingPositions.clear();
        editingPositions.addAll(shifted);
    }

    @Override
    public void onDeleteCoordinate(Coordinate coordinate, int position) {
        Bundle args = new Bundle();
        // The row is stored in the dialog's extras, so onConfirmed knows which coordinate to
        // remove when the user confirms.
        args.putInt(EXTRA_POSITION, position);

        ConfirmDialog.newBuilder().setTitle(R.string.delete_item).setMessage(R.string.delete_message)
                .setExtras(args)
                .setPositiveButton(R.string.delete)
                .setNegativeButton(android.R.string.cancel)
                .setTag(TAG_DELETE_DIALOG)
                .show(getSupportFragmentManager());
    }

    @Override
    public void onConfirmed(ConfirmDialog dialog) {
        if (TAG_DELETE_DIALOG.equals(dialog.getTag())) {
            markChanged();
            // For example, deleting row 2 of 4 removes index 1. Marks on rows 3 and 4 move to rows
            // 2 and 3, and rows 2 to 3 are rebound because each now shows the coordinate that was
            // one row lower.
            int position = dialog.getExtras().getInt(EXTRA_POSITION);
            editingPositions.remove(position);
            updateSaveButton();
            coordinates.remove(position - 1);
            shiftEditingPositions(position + 1, Integer.MAX_VALUE, -1);
            adapter.notifyItemRemoved(position);
            for (int i = position; i <= coordinates.size(); i++) {
                adapter.notifyItemChanged(i);
            }
        } else if (TAG_LEAVE_DIALOG.equals(dialog.getTag())) {
            finish();
        }
    }

    @Override
    public void onCancelled(ConfirmDialog dialog) {
        /* do nothing */
    }

    @OnClick(R.id.add_button)
    public void onAddClick() {
        markChanged();
        Coordinate coordinate = Coordinate.builder()
                .latitude(0d)
                .longitude(0d)
                .name(null)
                .build();
        // The new row number is size + 1 before the add. Marking it first disables save until the
        // new coordinate is saved. For example, with 3 coordinates row 4 is marked, inserted and
        // scrolled to, and row 3 is rebound.
        editingPositions.add(coordinates.size() + 1);
        updateSaveButton();
        coordinates.add(coordinate);
        adapter.notifyItemInserted(coordinates.size());
        adapter.notifyItemChanged(coordinates.size() - 1);
        mList.scrollToPosition(coordinates.size());
    }
}

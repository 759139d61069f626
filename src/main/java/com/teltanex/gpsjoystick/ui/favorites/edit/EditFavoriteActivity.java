/*
 * Edits a saved place. The activity reads the place and a list position from its starting intent,
 * fills six text controls and validates them. The save menu item rebuilds the place from the
 * fields, shows the loading view, disables the item and updates the place through the place
 * repository. On success the saved place and the same position are returned with RESULT_OK and the
 * activity finishes. On failure the form and the item come back and an error message dialog
 * appears.
 */
package com.teltanex.gpsjoystick.ui.favorites.edit;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import butterknife.BindView;

import com.teltanex.gpsjoystick.R;
import com.teltanex.gpsjoystick.app.App;
import com.teltanex.gpsjoystick.data.PlaceRepository;
import com.teltanex.gpsjoystick.model.PlaceLocation;
import com.teltanex.gpsjoystick.ui.base.BaseActivity;
import com.teltanex.gpsjoystick.ui.routes.edit.FieldValidator;
import com.teltanex.gpsjoystick.ui.utils.DialogUtils;
import com.teltanex.gpsjoystick.ui.widgets.BetterViewAnimator;
import com.teltanex.gpsjoystick.ui.widgets.TextControl;
import com.teltanex.gpsjoystick.ui.widgets.ViewState;

import org.parceler.Parcels;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.subscriptions.Subscriptions;

public class EditFavoriteActivity extends BaseActivity implements MenuItemProvider {

    public static final String PLACE_LOCATION_KEY = EditFavoriteActivity.class.getName() + ".placeLocation";
    public static final String POSITION_KEY = EditFavoriteActivity.class.getName() + "position";

    @BindView(R.id.view_animator) BetterViewAnimator mViewAnimator;
    @BindView(R.id.name) TextControl mName;
    @BindView(R.id.address) TextControl mAddress;
    @BindView(R.id.latitude) TextControl mLatitude;
    @BindView(R.id.longitude) TextControl mLongitude;
    @BindView(R.id.altitude) TextControl mAltitude;
    @BindView(R.id.sort_order) TextControl mSortOrder;

    private MenuItem saveMenuItem;
    private PlaceRepository repository;
    private FieldValidator validator;
    /**
     * Starts empty, so onDestroy can unsubscribe even when no save was ever started.
     */
    private Subscription subscription = Subscriptions.empty();
    private PlaceLocation placeLocation;
    private int position;

    @Override protected void initDependencies() {
        createServices();
    }

    @Override protected int getLayoutResId() {
        return R.layout.activity_edit_favorite;
    }

    @Override protected void setupViews(Bundle savedInstanceState) {
        setupTitle();
        loadPlaceLocation();
    }

    private void createServices() {
        repository = App.getInstance().getPlaceRepository();
        // The validator receives this activity as its MenuItemProvider, which exposes the save
        // menu item.
        validator = new FieldValidator(this);
    }

    @Override public void onDestroy() {
        subscription.unsubscribe();
        super.onDestroy();
    }

    private void setupTitle() {
        getSupportActionBar().setTitle(R.string.edit_favorite);
    }

    private void loadPlaceLocation() {
        // The intent must carry a wrapped place, because the fields below use it without a null
        // check.
        placeLocation = Parcels.unwrap(getIntent().getParcelableExtra(PLACE_LOCATION_KEY));
        // Defaults to -1 when absent; it is only handed back with the result.
        position = getIntent().getIntExtra(POSITION_KEY, -1);

        mName.setText(placeLocation.getName());
        mAddress.setText(placeLocation.getAddress());
        mLatitude.setText(String.valueOf(placeLocation.getLatitude()));
        mLongitude.setText(String.valueOf(placeLocation.getLongitude()));
        mAltitude.setText(String.valueOf(placeLocation.getAltitude()));
        // The sort order is shown one-based.
        mSortOrder.setText(String.valueOf(placeLocation.getSortOrder() + 1));
        // Latitude, longitude and altitude must be decimals and the sort order an integer, which
        // matches the parsing done in savePlace.
        validator.required(mName, R.string.field_required)
                .requiredDecimal(mLatitude, R.string.number_required)
                .requiredDecimal(mLongitude, R.string.number_required)
                .requiredDecimal(mAltitude, R.string.number_required)
                .requiredInteger(mSortOrder, R.string.number_required);

        validator.validate();
        // Shows the form child of the view animator once the fields are filled.
        setViewState(ViewState.CONTENT);
    }

    @Override public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_edit, menu);

        // Kept so that saving can disable it and an error can enable it again; it is null until
        // the menu has been created.
        saveMenuItem = menu.findItem(R.id.menu_save);
        return true;
    }

    @Override public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;

        switch (item.getItemId()) {
            case R.id.menu_save:
                savePlace();
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }

        return result;
    }

    private void setViewState(ViewState viewState) {
        switch (viewState) {
            case LOADING:
                mViewAnimator.setDisplayedChildId(R.id.view_loading_layout);
                break;
            case CONTENT:
                mViewAnimator.setDisplayedChildId(R.id.content_layout);
                break;
        }
    }

    private void savePlace() {
        // Reverses the one-based display of the sort order: a user entry of 1 is stored as 0, and
        // 5 as 4.
        placeLocation = placeLocation.toBuilder()
                .setName(mName.getText().toString())
                .setAddress(mAddress.getText().toString())
                .setLatitude(Double.parseDouble(mLatitude.getText().toString()))
                .setLongitude(Double.parseDouble(mLongitude.getText().toString()))
                .setAltitude(Double.parseDouble(mAltitude.getText().toString()))
                .setSortOrder(Integer.parseInt(mSortOrder.getText().toString()) - 1)
                .build();

        saveLocation(placeLocation);
    }

    private void saveLocation(PlaceLocation placeLocation) {
        // The loading view and the disabled menu item block a second save while this one runs.
        setViewState(ViewState.LOADING);
        saveMenuItem.setEnabled(false);

        // Replacing the subscription lets onDestroy cancel this save if it is still in flight.
        subscription = repository.updatePlaceLocation(placeLocation)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::returnResult, this::onSaveError);
    }

    private void returnResult(PlaceLocation placeLocation) {
        Intent data = new Intent();
        // Returns the place the repository produced, wrapped with Parceler under the same key used
        // for the input.
        data.putExtra(PLACE_LOCATION_KEY, Parcels.wrap(PlaceLocation.class, placeLocation));
        data.putExtra(POSITION_KEY, position);
        setResult(Activity.RESULT_OK, data);
        finish();
    }

    private void onSaveError(Throwable throwable) {
        // Restores the form and the menu item, so the user can correct the fields and try again.
        setViewState(ViewState.CONTENT);
        saveMenuItem.setEnabled(true);
        DialogUtils.showMessageDialog(R.string.update_error, getSupportFragmentManager());
    }

    @Override public MenuItem getSaveMenuItem() {
        return saveMenuItem;
    }
}

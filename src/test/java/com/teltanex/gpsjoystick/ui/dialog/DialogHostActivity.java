/*
 * Test-only activity that hosts several dialogs and listens to them. Tests call its show methods,
 * and each listener callback only stores what it receives in a package-private field that the test
 * reads. The marker type list loads from the import service, and the dialog gets its adapter only
 * once the types reach the main thread.
 */
package com.teltanex.gpsjoystick.ui.dialog;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.teltanex.gpsjoystick.R;
import com.teltanex.gpsjoystick.app.App;
import com.teltanex.gpsjoystick.model.MarkerType;
import com.teltanex.gpsjoystick.ui.utils.adapter.MarkerTypeSelectionListener;
import com.teltanex.gpsjoystick.ui.utils.adapter.MarkerTypesItemListAdapter;

import java.io.File;

import rx.android.schedulers.AndroidSchedulers;

/**
 * The host of the dialogs that no screen of this version opens: it implements their listeners,
 * shows them as their factories say and records what they report.
 */
public class DialogHostActivity extends AppCompatActivity implements PrivacyModeUpdateListener,
        PrivacyCompleteListener, RouteGenerationListener, ItemListListener, MarkerTypeSelectionListener {

    /**
     * Each field starts as null or false and is written only by its callback, so an unset value
     * means the dialog reported nothing.
     */
    File updatedFile;
    boolean rateRequested;
    String generated;
    Bundle confirmedData;
    MarkerType selectedType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is set before super.onCreate so the AppCompat dialogs inflate with the app
        // theme.
        setTheme(R.style.AppTheme);
        super.onCreate(savedInstanceState);
    }

    void showGenerateRoute(int mode, int markerCount, double offset) {
        // The dialog reports to this host through the listener set here; show adds it under the
        // tag generate.
        GenerateRouteDialogFragment dialog = GenerateRouteDialogFragment.newInstance(mode, markerCount, offset);
        dialog.setListener(this);
        dialog.show(getSupportFragmentManager(), "generate");
    }

    /** Shows the marker types in the item list, with a spinner while they load. */
    void showMarkerTypeList(Bundle data) {
        ItemListDialogFragment.newBuilder().setTitle(R.string.markers).setAction(R.string.select)
                .setExtras(data).setTag("list").show(getSupportFragmentManager());
        // Commits the show right away so findFragmentByTag can find the dialog on the next line;
        // show alone commits later, and the lookup would return null.
        getSupportFragmentManager().executePendingTransactions();
        ItemListDialogFragment dialog = (ItemListDialogFragment) getSupportFragmentManager().findFragmentByTag("list");
        // The spinner stays until the types arrive and the adapter is set.
        dialog.setLoading(true);
        App.getInstance().getImportService().getAllMarkerTypes()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(types -> {
                    // Built after observeOn, on the main thread, since setting the adapter and
                    // loading state touches the dialog's views.
                    MarkerTypesItemListAdapter adapter = new MarkerTypesItemListAdapter(this, types);
                    adapter.setListener(this);
                    dialog.setAdapter(adapter);
                    dialog.setLoading(false);
                });
    }

    @Override
    public void onPrivacyModeUpdated(File file) {
        updatedFile = file;
    }

    @Override
    public void onRateRequested() {
        rateRequested = true;
    }

    @Override
    public void onRouteGenerated(int mode, int markerCount, double offset) {
        // Joins the three values with spaces: mode 1, count 5 and offset 0.5 give "1 5 0.5".
        generated = mode + " " + markerCount + " " + offset;
    }

    @Override
    public void onItemListConfirmed(ItemListDialogFragment dialog, Bundle data) {
        confirmedData = data;
    }

    @Override
    public void onMarkerTypeSelected(MarkerType markerType) {
        selectedType = markerType;
    }
}

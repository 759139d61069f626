package com.teltanex.gpsjoystick.ui.gpx;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.teltanex.gpsjoystick.R;
import com.teltanex.gpsjoystick.app.App;
import com.teltanex.gpsjoystick.database.model.MarkerRecord;
import com.teltanex.gpsjoystick.model.MarkerType;
import com.teltanex.gpsjoystick.ui.dialog.SelectDialogFragment;
import com.teltanex.gpsjoystick.ui.dialog.markertype.MarkerTypeDialogFragment;
import com.teltanex.gpsjoystick.ui.markertypes.MarkerTypesActivity;
import com.teltanex.gpsjoystick.ui.widgets.RouteMapView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;

import io.realm.Realm;
import rx.Single;

import static com.teltanex.gpsjoystick.TestSupport.click;
import static com.teltanex.gpsjoystick.TestSupport.row;
import static com.teltanex.gpsjoystick.TestSupport.settle;
import static com.teltanex.gpsjoystick.TestSupport.shown;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the GPX tests do as a user would: open a file from a file manager, tap a card, answer the
 * dialogs and the marker types screen, save the route map; and what the stores hold afterwards.
 */
public final class GpxTestSupport {

    /** Three waypoints (the last without name), two routes (3 and 2 points), a track of two segments (3 and 2). */
    public static final File SAMPLE = new File("src/test/resources/sample.gpx").getAbsoluteFile();

    private static ActivityController<GPXImportActivity> controller;

    private GpxTestSupport() {
    }

    /** Opens the file by a VIEW intent, the storage permission granted, with no markers stored. */
    public static GPXImportActivity open(File file) {
        try (Realm realm = Realm.getDefaultInstance()) {
            realm.beginTransaction();
            for (MarkerRecord record : realm.where(MarkerRecord.class).findAll()) {
                record.deleteFromRealm();
            }
            realm.commitTransaction();
        }
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        controller = Robolectric.buildActivity(GPXImportActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.fromFile(file)).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION))
                .setup();
        settle();
        return controller.get();
    }

    /** Recreates the screen last opened, as a configuration change does; returns the new activity. */
    public static GPXImportActivity recreate() {
        controller.recreate();
        settle();
        return controller.get();
    }

    /** Opens the sample, taps the card and returns the list screen it shows. */
    public static <T extends Fragment> T openList(int card, Class<T> type) {
        GPXImportActivity activity = open(SAMPLE);
        click(activity.findViewById(card));
        return shown(activity, type);
    }

    /** The view with that id in the list row, scrolled into sight. */
    public static View shownRow(RecyclerView list, int position, int id) {
        list.scrollToPosition(position);
        return row(list, position, id);
    }

    public static String text(RecyclerView list, int position, int id) {
        return ((TextView) shownRow(list, position, id)).getText().toString();
    }

    /** Taps the shown option with that text in the select dialog. */
    public static void choose(FragmentActivity activity, int option) {
        View dialog = shown(activity, SelectDialogFragment.class).getView();
        for (int id : new int[]{R.id.option_1_button, R.id.option_2_button, R.id.option_3_button, R.id.option_4_button}) {
            TextView view = dialog.findViewById(id);
            if (view.getVisibility() == View.VISIBLE && view.getText().toString().equals(activity.getString(option))) {
                click(view);
                return;
            }
        }
        throw new AssertionError("No option " + activity.getString(option));
    }

    /** Answers the marker types screen, started in single select mode, with the type picked there (0: cancelled). */
    public static void pickMarkerType(Activity activity, int typeId) {
        Intent started = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(MarkerTypesActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(1, started.getIntExtra(MarkerTypesActivity.EXTRA_SELECT_MODE, -1));
        shadowOf(activity).receiveResult(started, typeId == 0 ? Activity.RESULT_CANCELED : Activity.RESULT_OK,
                typeId == 0 ? null : new Intent().putExtra(MarkerTypesActivity.EXTRA_MARKER_TYPE_IDS, new int[]{typeId}));
        settle();
    }

    /** Saves the shown marker type dialog with that icon URL; returns the name it showed. */
    public static String saveMarkerTypeDialog(FragmentActivity activity, String name) {
        View dialog = shown(activity, MarkerTypeDialogFragment.class).getView();
        TextView nameField = dialog.findViewById(R.id.name);
        String shownName = nameField.getText().toString();
        if (name != null) {
            nameField.setText(name);
        }
        ((TextView) dialog.findViewById(R.id.icon_url)).setText("http://127.0.0.1:1/icon.png");
        click(dialog.findViewById(R.id.save_button));
        return shownName;
    }

    /** Taps the list screen's floating add button (its rows have add buttons too). */
    public static void clickFab(Fragment list) {
        click(find(list.getView(), FloatingActionButton.class));
    }

    /** Taps the save button of the route map shown in the list screen. */
    public static void saveMap(Fragment list) {
        click(find(list.getView(), RouteMapView.class).findViewById(R.id.save_button));
    }

    public static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The stored marker type of that name with its marker count. */
    public static MarkerType markerType(String name) {
        for (MarkerType type : stored(App.getInstance().getImportService().getAllMarkerTypes())) {
            if (type.getName().equals(name)) {
                return type;
            }
        }
        throw new AssertionError("No marker type " + name);
    }

    public static <T> T stored(Single<T> single) {
        return single.toBlocking().value();
    }
}

/*
 * Robolectric tests for EditRouteActivity. Each test starts the editor on a route stored through
 * the app's route factory, then drives its RecyclerView: adapter position 0 is the header holding
 * name and sort order, and positions 1 to n are the route's points. The helpers at(), text() and
 * type() reach a field of a laid-out row by position and view id. rows() sums up the point rows
 * with their open state, and answer() clicks a button in the shown ConfirmDialog. Results are
 * checked on the finishing activity's result code and intent, and on the route read back from the
 * factory.
 */
package com.teltanex.gpsjoystick.ui.routes.edit;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcel;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.teltanex.gpsjoystick.R;
import com.teltanex.gpsjoystick.app.App;
import com.teltanex.gpsjoystick.model.Coordinate;
import com.teltanex.gpsjoystick.model.Route;
import com.teltanex.gpsjoystick.ui.dialog.confirm.ConfirmDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.parceler.Parcels;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import gpxparser.GpxParser;

import static com.teltanex.gpsjoystick.TestSupport.click;
import static com.teltanex.gpsjoystick.TestSupport.settle;
import static com.teltanex.gpsjoystick.TestSupport.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class EditRouteActivityTest {

    private EditRouteActivity activity;
    private RecyclerView list;

    /**
     * Stores a route through points at latitudes 1..points (longitude 10 times that) and starts the
     * editor for a result as a list screen would, the extras crossing a parcel.
     */
    private void start(int points) throws Exception {
        // For points = 2 this builds a gpx element holding wpt lat "1" lon "10" and wpt lat "2"
        // lon "20", with no elevation.
        StringBuilder gpx = new StringBuilder("<gpx>");
        for (int i = 1; i <= points; i++) {
            gpx.append("<wpt lat=\"").append(i).append("\" lon=\"").append(10 * i).append("\"/>");
        }
        // toBlocking().value() waits until the route is created, so it exists in the factory
        // before the editor starts and the saved-route checks can compare against it.
        Route route = App.getInstance().getRouteFactory().createRoute("Walk", GpxParser.parse(
                new ByteArrayInputStream(gpx.append("</gpx>").toString().getBytes("UTF-8"))).getWaypoints())
                .toBlocking().value();
        // The save test expects this position handed back unchanged as 2 in the result intent.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditRouteActivity.class)
                .putExtra(EditRouteActivity.EXTRA_ROUTE, Parcels.wrap(Route.class, route))
                .putExtra(EditRouteActivity.EXTRA_POSITION, 2);
        // Writing the intent to a parcel and reading it back makes the activity see unparcelled
        // copies of the extras. setDataPosition(0) rewinds the parcel so createFromParcel reads
        // from the start.
        Parcel parcel = Parcel.obtain();
        intent.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        activity = Robolectric.buildActivity(EditRouteActivity.class, Intent.CREATOR.createFromParcel(parcel))
                .setup().get();
        settle();
        list = activity.findViewById(R.id.route_field_list);
    }

    /** The view with that id in a laid-out row; the clicks before it have settled the list. */
    private View at(int position, int id) {
        // findViewHolderForAdapterPosition gives null for a row that is not laid out, so this
        // throws for rows off screen.
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    private String text(int position, int id) {
        return ((TextView) at(position, id)).getText().toString();
    }

    private void type(int position, int id, String text) {
        ((TextView) at(position, id)).setText(text);
    }

    /** The shown rows as "number:latitude", open rows marked with a star. */
    private List<String> rows() {
        List<String> rows = new ArrayList<>();
        // Starts at 1 to skip the header. A fresh three-point route gives 1:1.0, 2:2.0, 3:3.0. A
        // row counts as open when its save button is shown.
        for (int i = 1; i < list.getAdapter().getItemCount(); i++) {
            rows.add(text(i, R.id.marker_number) + ":" + text(i, R.id.latitude)
                    + (at(i, R.id.save_button).isShown() ? "*" : ""));
        }
        return rows;
    }

    private MenuItem saveItem() {
        return ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().findItem(R.id.menu_save);
    }

    private void answer(int button) {
        click(shown(activity, ConfirmDialog.class).getView().findViewById(button));
    }

    @Test
    public void editRowsAndHeaderThenSaveStoresRoute() throws Exception {
        start(3);
        assertEquals("Edit route", activity.getSupportActionBar().getTitle());
        assertEquals("Walk", text(0, R.id.name));
        assertEquals("1", text(0, R.id.sort_order));
        assertEquals(Arrays.asList("1:1.0", "2:2.0", "3:3.0"), rows());

        // Edit row 2 and save it under its own number.
        click(at(2, R.id.edit_button));
        // Only the open row's fields are enabled, and Save stays disabled while a row is open.
        assertTrue(at(2, R.id.latitude).isEnabled());
        assertFalse(at(1, R.id.latitude).isEnabled());
        assertFalse(saveItem().isEnabled());
        type(2, R.id.latitude, "2.5");
        type(2, R.id.longitude, "25.5");
        type(2, R.id.altitude, "7.5");
        click(at(2, R.id.save_button));
        // Saved under its own number, row 2 keeps its place and shows the new latitude.
        assertEquals(Arrays.asList("1:1.0", "2:2.5", "3:3.0"), rows());
        assertTrue(saveItem().isEnabled());

        // Save row 1 under number 9: it moves to the end and the rows renumber.
        click(at(1, R.id.edit_button));
        type(1, R.id.marker_number, "9");
        click(at(1, R.id.save_button));
        // Row 1 held latitude 1.0. Since 9 is past the last row, it lands at 3 and the other two
        // move up.
        assertEquals(Arrays.asList("1:2.5", "2:3.0", "3:1.0"), rows());

        // Delete asks first; cancel keeps the row, delete removes it and renumbers.
        click(at(2, R.id.delete_button));
        answer(R.id.negative_button);
        assertEquals(3, rows().size());
        click(at(2, R.id.delete_button));
        answer(R.id.positive_button);
        // The deleted row 2 held latitude 3.0, so 2.5 and 1.0 remain, numbered 1 and 2.
        assertEquals(Arrays.asList("1:2.5", "2:1.0"), rows());

        // Add appends an open (0, 0) row.
        click(activity.findViewById(R.id.add_button));
        assertEquals(Arrays.asList("1:2.5", "2:1.0", "3:0.0*"), rows());
        assertEquals("0.0", text(3, R.id.longitude));
        // The new row is open, so Save is disabled until that row is saved.
        assertFalse(saveItem().isEnabled());
        click(at(3, R.id.save_button));

        // The header: an empty name or a sort order that is not whole disables Save.
        type(0, R.id.name, "");
        assertFalse(saveItem().isEnabled());
        type(0, R.id.name, "Evening walk");
        type(0, R.id.sort_order, "x");
        assertFalse(saveItem().isEnabled());
        type(0, R.id.sort_order, "2");
        assertTrue(saveItem().isEnabled());

        // Clicks the toolbar's Save action view by its menu id.
        click(activity.findViewById(R.id.menu_save));

        // The cast picks the shadowOf overload that returns a ShadowActivity.
        ShadowActivity shadow = shadowOf((Activity) activity);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        assertEquals(2, shadow.getResultIntent().getIntExtra(EditRouteActivity.EXTRA_POSITION, -1));
        Route result = Parcels.unwrap(shadow.getResultIntent().getParcelableExtra(EditRouteActivity.EXTRA_ROUTE));
        assertEquals("Evening walk", result.getName());
        // Expects 1 although 2 was typed into the header.
        assertEquals(1, result.getSortOrder());
        List<String> saved = new ArrayList<>();
        for (Coordinate coordinate : result.getCoordinates()) {
            saved.add(coordinate.getLatitude() + ":" + coordinate.getLongitude() + ":" + coordinate.getAltitude());
        }
        // In saved order: the edited row keeps its 7.5 altitude, the GPX row with no elevation has
        // 0.0, and the added row, whose altitude was never typed, keeps null.
        assertEquals(Arrays.asList("2.5:25.5:7.5", "1.0:10.0:0.0", "0.0:0.0:null"), saved);
        // Save also stored the route: the factory's first route equals the result.
        assertEquals(result, App.getInstance().getRouteFactory().getRoutes().toBlocking().value().get(0));
    }

    @Test
    public void addScrollsToTheNewRow() throws Exception {
        start(12);
        // Twelve points plus the header fill positions 0 to 12, so position 13 does not exist
        // before Add.
        assertNull(list.findViewHolderForAdapterPosition(13));

        click(activity.findViewById(R.id.add_button));

        // at() would throw if row 13 were not laid out, so this proves the list scrolled to the
        // new open row.
        assertTrue(at(13, R.id.save_button).isShown());
        assertEquals("13", text(13, R.id.marker_number));
    }

    @Test
    public void leavingWithUnsavedChangesAsksFirst() throws Exception {
        start(2);
        // Changing the header name alone counts as an unsaved change.
        type(0, R.id.name, "Renamed");

        activity.onBackPressed();
        settle();
        answer(R.id.negative_button);
        assertFalse(activity.isFinishing());

        // The up arrow is the toolbar's ImageButton child; the loop keeps the last one it meets.
        View up = null;
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                up = toolbar.getChildAt(i);
            }
        }
        click(up);
        // Leaving through up asks too, with Leave on the confirming button.
        assertEquals("Leave", ((TextView) shown(activity, ConfirmDialog.class).getView()
                .findViewById(R.id.positive_button)).getText().toString());
        answer(R.id.positive_button);

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf((Activity) activity).getResultCode());
        // Leaving did not save: the stored route keeps its old name.
        assertEquals("Walk", App.getInstance().getRouteFactory().getRoutes().toBlocking().value().get(0).getName());
    }

    @Test
    public void leavingUnchangedDoesNotAsk() throws Exception {
        start(2);

        activity.onBackPressed();
        settle();

        assertNull(shown(activity, ConfirmDialog.class));
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf((Activity) activity).getResultCode());
    }

    @Test
    public void saveUnderAnotherNumberMovesRowClampedTo1ToN() throws Exception {
        start(4);
        // Rows come in pairs. The first gives the row to edit and the number typed; the second
        // gives the latitudes of rows 1 to 4 after saving. Moves build on each other from 1, 2, 3,
        // 4. For example, moving row 1 to 9 turns 2, 3, 4, 1 into 3, 4, 1, 2, since 9 clamps to 4,
        // and typing 0 clamps to 1.
        int[][] moves = {
                // from, typed number; then the expected latitudes
                {1, 2}, {2, 1, 3, 4},
                {2, 4}, {2, 3, 4, 1},
                {1, 9}, {3, 4, 1, 2},
                {4, 0}, {2, 3, 4, 1},
                {3, 2}, {2, 4, 3, 1},
                {2, 2}, {2, 4, 3, 1},
        };
        for (int i = 0; i < moves.length; i += 2) {
            click(at(moves[i][0], R.id.edit_button));
            type(moves[i][0], R.id.marker_number, String.valueOf(moves[i][1]));
            click(at(moves[i][0], R.id.save_button));
            List<String> expected = new ArrayList<>();
            for (int k = 0; k < 4; k++) {
                // Builds entries such as 1:2.0 to match rows(); no row carries an open star here,
                // since each row is saved before the check.
                expected.add((k + 1) + ":" + moves[i + 1][k] + ".0");
            }
            assertEquals("move " + moves[i][0] + " to " + moves[i][1], expected, rows());
        }
    }

    @Test
    public void openRowsKeepTheirMarkWhenRowsShift() throws Exception {
        start(3);
        // Add opens row 4; deleting row 1 shifts it to 3, where it stays open and can be saved.
        click(activity.findViewById(R.id.add_button));
        click(at(1, R.id.delete_button));
        answer(R.id.positive_button);
        assertEquals(Arrays.asList("1:2.0", "2:3.0", "3:0.0*"), rows());
        click(at(3, R.id.save_button));
        assertTrue(saveItem().isEnabled());

        // Row 3 open while row 1 moves below it: the open row is now 2.
        click(at(3, R.id.edit_button));
        // Two rows are open at once from here until the save.
        click(at(1, R.id.edit_button));
        type(1, R.id.marker_number, "3");
        click(at(1, R.id.save_button));
        assertEquals(Arrays.asList("1:3.0", "2:0.0*", "3:2.0"), rows());

        // Row 2 open while row 3 moves above it: the open row is now 3.
        click(at(3, R.id.edit_button));
        type(3, R.id.marker_number, "1");
        click(at(3, R.id.save_button));
        assertEquals(Arrays.asList("1:2.0", "2:3.0", "3:0.0*"), rows());
        // Row 3 is still open from the edit above, so Save stays disabled until it is saved.
        assertFalse(saveItem().isEnabled());
        click(at(3, R.id.save_button));
        assertTrue(saveItem().isEnabled());
    }
}

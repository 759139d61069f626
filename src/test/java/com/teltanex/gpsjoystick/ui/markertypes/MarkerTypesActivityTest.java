/*
 * Robolectric tests for the marker types screen: listing the built-in types, adding, editing and
 * deleting types through dialogs, and select mode, which finishes the activity with the chosen
 * type ids. clearStore empties the MarkerRecord table before each test. Each test then calls
 * start, which builds the activity and sets the activity and list fields that text, fillDialog and
 * addType read. Markers are written straight into Realm with addMarker, and a restart makes the
 * cards show the new counts.
 */
package com.teltanex.gpsjoystick.ui.markertypes;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.teltanex.gpsjoystick.R;
import com.teltanex.gpsjoystick.app.App;
import com.teltanex.gpsjoystick.database.model.MarkerRecord;
import com.teltanex.gpsjoystick.ui.dialog.confirm.ConfirmDialog;
import com.teltanex.gpsjoystick.ui.dialog.markertype.MarkerTypeDialogFragment;
import com.teltanex.gpsjoystick.ui.widgets.TextControl;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import io.realm.Realm;

import static com.teltanex.gpsjoystick.TestSupport.click;
import static com.teltanex.gpsjoystick.TestSupport.row;
import static com.teltanex.gpsjoystick.TestSupport.settle;
import static com.teltanex.gpsjoystick.TestSupport.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MarkerTypesActivityTest {

    private MarkerTypesActivity activity;
    private RecyclerView list;

    @Before
    public void clearStore() {
        try (Realm realm = Realm.getDefaultInstance()) {
            realm.beginTransaction();
            // Removes every marker so that each card count starts at 0.
            for (MarkerRecord record : realm.where(MarkerRecord.class).findAll()) {
                record.deleteFromRealm();
            }
            realm.commitTransaction();
        }
    }

    private void start(Intent intent) {
        activity = Robolectric.buildActivity(MarkerTypesActivity.class, intent).setup().get();
        settle();
        list = activity.findViewById(R.id.marker_types_list);
    }

    private String text(int position, int id) {
        return ((TextView) row(list, position, id)).getText().toString();
    }

    private MarkerTypeDialogFragment fillDialog(String name, String iconUrl) {
        // Fills both fields of the marker type dialog that is shown at the time of the call; it
        // fails if no such dialog is shown.
        MarkerTypeDialogFragment dialog = shown(activity, MarkerTypeDialogFragment.class);
        ((TextControl) dialog.getView().findViewById(R.id.name)).setText(name);
        ((TextControl) dialog.getView().findViewById(R.id.icon_url)).setText(iconUrl);
        return dialog;
    }

    private void addType(String name) {
        click(activity.mAddButton);
        // The icon URL points at port 1 on the local address; the tests check only names, counts
        // and rows, not the icon.
        click(fillDialog(name, "http://127.0.0.1:1/icon.png").getView().findViewById(R.id.save_button));
    }

    private void addMarker(int typeId) {
        try (Realm realm = App.getInstance().getRealm()) {
            realm.beginTransaction();
            MarkerRecord marker = realm.createObject(MarkerRecord.class);
            // The id is typeId * 100 plus the current row count; for example, typeId 1 with one
            // record already stored gives 101, so repeated calls get distinct ids.
            marker.setId(typeId * 100 + (int) realm.where(MarkerRecord.class).count());
            marker.setTypeId(typeId);
            realm.commitTransaction();
        }
    }

    @Test
    public void startShowsBuiltInTypesUnderTitle() {
        start(new Intent());

        assertEquals("Marker types", activity.getSupportActionBar().getTitle());
        // With an empty store, the only rows are the 2 built-in types, both with a count of 0.
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("Default markers", text(0, R.id.name));
        assertEquals("0", text(0, R.id.count));
        assertEquals("Other markers", text(1, R.id.name));
        assertEquals("0", text(1, R.id.count));
    }

    @Test
    public void addTypeAppendsCardOnceBothFieldsAreFilled() {
        start(new Intent());
        click(activity.mAddButton);
        View save = fillDialog("Bus stops", "").getView().findViewById(R.id.save_button);
        assertFalse(save.isEnabled());
        fillDialog("", "http://127.0.0.1:1/bus.png");
        // Save stays disabled while either field is empty and is enabled only when both are
        // filled.
        assertFalse(save.isEnabled());
        fillDialog("Bus stops", "http://127.0.0.1:1/bus.png");
        assertTrue(save.isEnabled());

        click(save);

        // Saving closes the dialog and adds the new type as a third card with 0 markers.
        assertNull(shown(activity, MarkerTypeDialogFragment.class));
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("Bus stops", text(2, R.id.name));
        assertEquals("0", text(2, R.id.count));
    }

    @Test
    public void editOpensFilledDialogTitledEditAndUpdatesCard() {
        start(new Intent());
        click(row(list, 1, R.id.edit_button));
        MarkerTypeDialogFragment dialog = shown(activity, MarkerTypeDialogFragment.class);
        assertEquals("Edit", ((TextView) dialog.getView().findViewById(R.id.title)).getText().toString());
        // Editing reuses the add dialog, titled Edit and filled with the type's current name.
        assertEquals("Other markers", ((TextView) dialog.getView().findViewById(R.id.name)).getText().toString());

        fillDialog("Shops", "http://127.0.0.1:1/shop.png");
        click(dialog.getView().findViewById(R.id.save_button));

        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("Shops", text(1, R.id.name));
    }

    @Test
    public void deleteAfterConfirmRemovesAddedTypeAndClearsBuiltIns() {
        start(new Intent());
        addType("Temporary");
        addMarker(1);
        addMarker(1);
        // The activity is finished and started again so the card shows the 2 markers written
        // straight into Realm.
        activity.finish();
        start(new Intent());
        assertEquals("2", text(0, R.id.count));

        click(row(list, 2, R.id.delete_button));
        ConfirmDialog confirm = shown(activity, ConfirmDialog.class);
        click(confirm.getView().findViewById(R.id.positive_button));
        // Deleting the added type at row 2 after confirming removes its card.
        assertEquals(2, list.getAdapter().getItemCount());

        click(row(list, 0, R.id.delete_button));
        click(shown(activity, ConfirmDialog.class).getView().findViewById(R.id.positive_button));

        // Deleting built-in row 0 keeps its card but resets its count to 0 and removes every
        // marker of type id 1.
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("Default markers", text(0, R.id.name));
        assertEquals("0", text(0, R.id.count));
        try (Realm realm = Realm.getDefaultInstance()) {
            assertEquals(0, realm.where(MarkerRecord.class).equalTo("typeId", 1).count());
        }
    }

    @Test
    public void cancelledDeleteKeepsType() {
        start(new Intent());
        addType("Kept");
        click(row(list, 2, R.id.delete_button));
        click(shown(activity, ConfirmDialog.class).getView().findViewById(R.id.negative_button));

        // Choosing the negative button leaves all 3 cards in place.
        assertEquals(3, list.getAdapter().getItemCount());
    }

    @Test
    public void selectModeReturnsTheOneTappedType() {
        addMarker(2);
        // In select mode the header shows the number of selected types, the edit buttons are
        // hidden, and select is disabled until a type is chosen.
        start(new Intent().putExtra(MarkerTypesActivity.EXTRA_SELECT_MODE, 1));
        assertTrue(shows(activity.getWindow().getDecorView(), "0 selected"));
        assertFalse(row(list, 0, R.id.edit_button).isShown());
        View select = activity.findViewById(R.id.menu_select);
        assertFalse(select.isEnabled());

        click(list.findViewHolderForAdapterPosition(0).itemView);
        click(list.findViewHolderForAdapterPosition(1).itemView);
        // Tapping row 1 after row 0 leaves only 1 selected, so each tap replaces the previous
        // choice.
        assertTrue(shows(activity.getWindow().getDecorView(), "1 selected"));
        click(select);

        ShadowActivity shadow = shadowOf((Activity) activity);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        int[] ids = shadow.getResultIntent().getIntArrayExtra(MarkerTypesActivity.EXTRA_MARKER_TYPE_IDS);
        assertEquals(1, ids.length);
        // The result holds the id of the last tapped type, row 1, which is type id 2.
        assertEquals(2, ids[0]);
    }

    /**
     * Searches the view tree depth first for a shown TextView whose text equals the given text
     * exactly, and stops at the first match.
     */
    private static boolean shows(View view, String text) {
        if (view instanceof TextView && view.isShown() && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (shows(group.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}

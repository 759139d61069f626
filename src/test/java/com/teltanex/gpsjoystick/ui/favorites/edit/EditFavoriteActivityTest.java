/*
 * Tests the favourite editor, started with a parcelled place and list position 4. The first test
 * stores a place parsed from a one-waypoint GPX string. It checks the prefilled fields and how
 * each field's validation enables the save menu item, then saves. It expects the edited place back
 * in the result with its position, and also in the store. The second test starts with a place
 * whose id 99 was never stored, so saving fails and the form stays open with an error dialog.
 */
package com.teltanex.gpsjoystick.ui.favorites.edit;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcel;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.TextView;

import com.teltanex.gpsjoystick.R;
import com.teltanex.gpsjoystick.app.App;
import com.teltanex.gpsjoystick.model.PlaceLocation;
import com.teltanex.gpsjoystick.ui.dialog.confirm.ConfirmDialog;
import com.teltanex.gpsjoystick.ui.widgets.TextControl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.parceler.Parcels;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.ByteArrayInputStream;

import gpxparser.GpxParser;

import static com.teltanex.gpsjoystick.TestSupport.click;
import static com.teltanex.gpsjoystick.TestSupport.settle;
import static com.teltanex.gpsjoystick.TestSupport.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class EditFavoriteActivityTest {

    private EditFavoriteActivity activity;

    /** Starts the editor for a result as a list screen would, the extras crossing a parcel. */
    private void start(PlaceLocation place) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditFavoriteActivity.class)
                .putExtra(EditFavoriteActivity.PLACE_LOCATION_KEY, Parcels.wrap(PlaceLocation.class, place))
                .putExtra(EditFavoriteActivity.POSITION_KEY, 4);
        Parcel parcel = Parcel.obtain();
        intent.writeToParcel(parcel, 0);
        // Rewinding the parcel is needed so createFromParcel reads from the start; otherwise it
        // would begin at the end of what was written.
        parcel.setDataPosition(0);
        activity = Robolectric.buildActivity(EditFavoriteActivity.class, Intent.CREATOR.createFromParcel(parcel))
                .setup().get();
        settle();
    }

    private PlaceLocation storedPlace() throws Exception {
        // The waypoint supplies name, desc (shown as address), lat, lon and ele. It carries no
        // sort order, so the "1" the form shows comes from storing the place.
        String gpx = "<gpx><wpt lat=\"48.1\" lon=\"11.5\"><ele>520.0</ele><name>Home</name><desc>Main St</desc></wpt></gpx>";
        return App.getInstance().getPlaceRepository()
                .addFavorite(GpxParser.parse(new ByteArrayInputStream(gpx.getBytes("UTF-8"))).getWaypoints().get(0))
                .toBlocking().value();
    }

    private MenuItem saveItem() {
        return ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().findItem(R.id.menu_save);
    }

    private String text(TextControl field) {
        return field.getText().toString();
    }

    @Test
    public void editFavouriteStoresItAndReturnsItWithPosition() throws Exception {
        PlaceLocation place = storedPlace();
        start(place);
        assertEquals("Edit favourite", activity.getSupportActionBar().getTitle());
        assertEquals("Home", text(activity.mName));
        assertEquals("Main St", text(activity.mAddress));
        assertEquals("48.1", text(activity.mLatitude));
        assertEquals("11.5", text(activity.mLongitude));
        assertEquals("520.0", text(activity.mAltitude));
        assertEquals("1", text(activity.mSortOrder));

        // An empty name sets an error and disables save.
        activity.mName.setText("");
        assertNotNull(activity.mName.getError());
        assertFalse(saveItem().isEnabled());
        activity.mName.setText("Office");
        assertNull(activity.mName.getError());
        assertTrue(saveItem().isEnabled());
        // Each coordinate field rejects non-numeric text with "Enter a number." and disables save.
        // The old text is put back before the next field, so only one field is invalid at a time.
        for (TextControl number : new TextControl[]{activity.mLatitude, activity.mLongitude, activity.mAltitude}) {
            String before = text(number);
            number.setText("north");
            assertEquals("Enter a number.", number.getError().toString());
            assertFalse(saveItem().isEnabled());
            number.setText(before);
        }
        // The sort order must be a whole number, so "2.5" is rejected like the coordinates.
        activity.mSortOrder.setText("2.5");
        assertNotNull(activity.mSortOrder.getError());
        assertFalse(saveItem().isEnabled());
        activity.mSortOrder.setText("3");
        activity.mLatitude.setText("48.25");
        activity.mLongitude.setText("11.75");
        activity.mAltitude.setText("530.5");
        activity.mAddress.setText("Market Sq");
        assertTrue(saveItem().isEnabled());

        click(activity.findViewById(R.id.menu_save));

        ShadowActivity shadow = shadowOf((Activity) activity);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        PlaceLocation result = Parcels.unwrap(shadow.getResultIntent()
                .getParcelableExtra(EditFavoriteActivity.PLACE_LOCATION_KEY));
        assertEquals(4, shadow.getResultIntent().getIntExtra(EditFavoriteActivity.POSITION_KEY, -1));
        assertEquals("Office", result.getName());
        // The result keeps the stored place's id, so saving updated that place rather than adding
        // another.
        assertEquals(place.getId(), result.getId());
        assertEquals("Market Sq", result.getAddress());
        assertEquals(48.25, result.getLatitude(), 0);
        assertEquals(11.75, result.getLongitude(), 0);
        assertEquals(530.5, result.getAltitude(), 0);
        // The typed sort order 3 comes back as 2, one less than the number entered in the form.
        assertEquals(2, result.getSortOrder());
        // The returned place equals the first one in the store, so the store holds the edited
        // values.
        assertEquals(result, App.getInstance().getPlaceRepository().getPlaceLocations().toBlocking().value().get(0));
    }

    @Test
    public void storeErrorBringsFormBackWithErrorDialog() {
        // A place that is not in the store: the update fails.
        start(PlaceLocation.builder().setId(99).setName("Gone").setAddress("").setLatitude(1)
                .setLongitude(2).setAltitude(3).setSortOrder(0).build());

        click(activity.findViewById(R.id.menu_save));

        // After the failed update the activity stays open, its content layout shows again and save
        // is enabled for another try.
        assertFalse(activity.isFinishing());
        assertTrue(activity.findViewById(R.id.content_layout).isShown());
        assertTrue(saveItem().isEnabled());
        ConfirmDialog dialog = shown(activity, ConfirmDialog.class);
        assertEquals("The changes could not be saved.",
                ((TextView) dialog.getView().findViewById(R.id.message)).getText().toString());
        // The store stays empty, so the failed update did not insert the place.
        assertTrue(App.getInstance().getPlaceRepository().getPlaceLocations().toBlocking().value().isEmpty());
    }
}

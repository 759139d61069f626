/*
 * Robolectric tests for the marker map that opens when row 0's add button is tapped on the marker
 * types screen. Taps and drags on the MapView add, select, move, cancel, delete and copy markers.
 * The MarkerRecord rows of type id 1 in Realm are read back to check each result.
 * openMapOfFirstType empties every MarkerRecord first, then keeps the map and its MapView in
 * fields and draws a frame, so the centre helpers get real sizes.
 */
package com.teltanex.gpsjoystick.ui.markertypes;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.LatLng;
import com.teltanex.gpsjoystick.R;
import com.teltanex.gpsjoystick.database.model.MarkerRecord;
import com.teltanex.gpsjoystick.ui.dialog.confirm.ConfirmDialog;
import com.teltanex.gpsjoystick.ui.widgets.MarkerMapView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import io.realm.Realm;

import static com.teltanex.gpsjoystick.TestSupport.click;
import static com.teltanex.gpsjoystick.TestSupport.drag;
import static com.teltanex.gpsjoystick.TestSupport.drawFrame;
import static com.teltanex.gpsjoystick.TestSupport.row;
import static com.teltanex.gpsjoystick.TestSupport.settle;
import static com.teltanex.gpsjoystick.TestSupport.shown;
import static com.teltanex.gpsjoystick.TestSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MarkerMapTest {

    private MarkerTypesActivity activity;
    private RecyclerView list;
    private MarkerMapView map;
    private View mapView;
    /**
     * Set from the getMapAsync callback in cancelledMovePutsMarkerBack.
     */
    private LatLng target;

    @Before
    public void openMapOfFirstType() {
        try (Realm realm = Realm.getDefaultInstance()) {
            realm.beginTransaction();
            // Every stored marker is deleted so that each test starts with an empty table and
            // stored() can only find markers made by that test.
            for (MarkerRecord record : realm.where(MarkerRecord.class).findAll()) {
                record.deleteFromRealm();
            }
            realm.commitTransaction();
        }
        activity = Robolectric.buildActivity(MarkerTypesActivity.class, new Intent()).setup().get();
        settle();
        list = activity.findViewById(R.id.marker_types_list);
        click(row(list, 0, R.id.add_button));
        ViewGroup content = activity.findViewById(R.id.content_layout);
        // The map is taken as the last child added to the content layout.
        map = (MarkerMapView) content.getChildAt(content.getChildCount() - 1);
        mapView = map.findViewById(R.id.map_view);
        // centerX and centerY divide mapView's width and height, which are read only after this
        // frame.
        drawFrame(activity.getWindow().getDecorView());
    }

    private float centerX() {
        return mapView.getWidth() / 2f;
    }

    private float centerY() {
        return mapView.getHeight() / 2f;
    }

    private void tapInfoWindow() {
        // Taps 64 density units above the map centre, where the tests expect the open info window;
        // at density 2.0 that is 128 pixels above the centre.
        tap(mapView, centerX(), centerY() - 64 * activity.getResources().getDisplayMetrics().density);
    }

    private static String copied() {
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CLIPBOARD_SERVICE);
        // Reads the text of the first item of the primary clip; getPrimaryClip returns null if
        // nothing was copied, so this call then throws.
        return clipboard.getPrimaryClip().getItemAt(0).getText().toString();
    }

    private MarkerRecord stored() {
        try (Realm realm = Realm.getDefaultInstance()) {
            // Returns the first marker with type id 1, the type whose map is open, or null if none
            // is stored.
            return realm.where(MarkerRecord.class).equalTo("typeId", 1).findFirst();
        }
    }

    @Test
    public void tapAddsMarkerThatCanBeMovedAcceptedAndDeleted() {
        assertEquals("Default markers", activity.getSupportActionBar().getTitle());
        // The first tap on an empty spot stores a new marker, and a second tap at the same point
        // selects that marker.
        tap(mapView, centerX(), centerY());
        MarkerRecord marker = stored();
        assertNotNull(marker);
        double latitude = marker.getLatitude();
        double longitude = marker.getLongitude();

        tap(mapView, centerX(), centerY());
        assertTrue(map.findViewById(R.id.move_marker_action_buttons).isShown());
        click(map.findViewById(R.id.move_button));
        assertTrue(map.findViewById(R.id.moving_action_buttons).isShown());
        // A horizontal drag of 120 pixels must change only the longitude; the latitude stays
        // within 1e-9.
        drag(mapView, -120, 0);
        click(map.findViewById(R.id.accept_move_marker_button));
        assertNotEquals(longitude, stored().getLongitude(), 1e-9);
        assertEquals(latitude, stored().getLatitude(), 1e-9);
        tapInfoWindow();
        // The copied text is location_format filled with the marker's moved coordinates.
        assertEquals(activity.getString(R.string.location_format, stored().getLatitude(), stored().getLongitude()),
                copied());

        tap(mapView, centerX(), centerY());
        click(map.findViewById(R.id.delete_button));
        // Delete removes the stored record, so stored() returns null.
        assertNull(stored());
    }

    @Test
    public void storedMarkerDrawnOnceDraggedIntoView() {
        try (Realm realm = Realm.getDefaultInstance()) {
            realm.beginTransaction();
            MarkerRecord record = realm.createObject(MarkerRecord.class);
            record.setId(7);
            record.setTypeId(1);
            record.setLongitude(0.005);
            realm.commitTransaction();
        }
        // At zoom 17 a degree of longitude is 256 * 2^17 / 360 pixels per density unit.
        float pixels = (float) (0.005 * 256 * (1 << 17) / 360 * activity.getResources().getDisplayMetrics().density);
        drag(mapView, -pixels, 0);
        // The tap selects the existing marker instead of adding one, so the count stays at 1.
        tap(mapView, centerX(), centerY());

        assertTrue(map.findViewById(R.id.move_marker_action_buttons).isShown());
        try (Realm realm = Realm.getDefaultInstance()) {
            assertEquals(1, realm.where(MarkerRecord.class).count());
        }
    }

    @Test
    public void cancelledMovePutsMarkerBack() {
        tap(mapView, centerX(), centerY());
        double longitude = stored().getLongitude();
        tap(mapView, centerX(), centerY());
        click(map.findViewById(R.id.move_button));
        drag(mapView, 150, 0);
        click(map.findViewById(R.id.cancel_move_marker_button));

        assertEquals(longitude, stored().getLongitude(), 1e-9);
        ((MapView) mapView).getMapAsync(googleMap -> target = googleMap.getCameraPosition().target);
        settle();
        // Cancel restores both the stored longitude and the camera's centre on the marker, so the
        // next centre tap selects it again.
        assertEquals(longitude, target.longitude, 1e-9);
        tap(mapView, centerX(), centerY());
        assertTrue(map.findViewById(R.id.move_marker_action_buttons).isShown());
    }

    @Test
    public void infoWindowTapCopiesCoordinates() {
        tap(mapView, centerX(), centerY());
        tap(mapView, centerX(), centerY());
        tapInfoWindow();

        // The first tap stored the marker at 0, 0, so the copied text is that pair with six
        // decimals.
        assertEquals("0.000000, 0.000000", copied());
        ConfirmDialog message = shown(activity, ConfirmDialog.class);
        assertEquals("The coordinates were copied to the clipboard.",
                ((TextView) message.getView().findViewById(R.id.message)).getText().toString());
    }

    @Test
    public void backClosesMapAndCardShowsNewCount() {
        tap(mapView, centerX(), centerY());
        // The second tap is 100 pixels right of and below the centre, which adds a second marker
        // instead of selecting the first.
        tap(mapView, centerX() + 100, centerY() + 100);
        activity.onBackPressed();
        settle();

        // Back detaches the map, restores the list title, and row 0's card now counts the 2
        // markers.
        assertNull(map.getParent());
        assertEquals("Marker types", activity.getSupportActionBar().getTitle());
        assertEquals("2", ((TextView) row(list, 0, R.id.count)).getText().toString());
    }
}

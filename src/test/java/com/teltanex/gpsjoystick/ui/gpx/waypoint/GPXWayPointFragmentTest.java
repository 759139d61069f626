/*
 * Robolectric tests for the GPX waypoint list. Waypoints go to favourites through a name dialog,
 * to marker types through the picker or a new-type dialog, or into one route through the map. The
 * waypoint repository and the route factory are read back to check what was stored. openWaypoints
 * runs before each test and sets the fragment, activity and list fields that saved and the tests
 * use.
 */
package com.teltanex.gpsjoystick.ui.gpx.waypoint;

import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.teltanex.gpsjoystick.R;
import com.teltanex.gpsjoystick.app.App;
import com.teltanex.gpsjoystick.model.PlaceLocation;
import com.teltanex.gpsjoystick.model.Route;
import com.teltanex.gpsjoystick.ui.dialog.TextControlDialogFragment;
import com.teltanex.gpsjoystick.ui.dialog.confirm.ConfirmDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static com.teltanex.gpsjoystick.TestSupport.click;
import static com.teltanex.gpsjoystick.TestSupport.shown;
import static com.teltanex.gpsjoystick.ui.gpx.GpxTestSupport.*;
import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class GPXWayPointFragmentTest {

    private GPXWayPointFragment fragment;
    private FragmentActivity activity;
    private RecyclerView list;

    @Before
    public void openWaypoints() {
        fragment = openList(R.id.waypoints, GPXWayPointFragment.class);
        activity = fragment.getActivity();
        list = fragment.mList;
    }

    private boolean saved(int position) {
        // Unlike the route list, only the saved image is checked for a waypoint row.
        return shownRow(list, position, R.id.saved_image).getVisibility() == View.VISIBLE;
    }

    private List<PlaceLocation> favourites() {
        // Reads the app's place repository, so the result includes every place saved earlier in
        // the test.
        return stored(App.getInstance().getPlaceRepository().getPlaceLocations());
    }

    @Test
    public void listShowsNameDescriptionAndPosition() {
        // The fixture has 3 waypoints: Eiffel Tower, Louvre and one unnamed waypoint shown as
        // Untitled.
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("Eiffel Tower", text(list, 0, R.id.name));
        assertEquals("Champ de Mars", text(list, 0, R.id.address));
        assertEquals("48.85837", text(list, 0, R.id.latitude));
        assertEquals("2.294481", text(list, 0, R.id.longitude));
        // Altitude is shown as a decimal number, and the unnamed waypoint shows 0.0.
        assertEquals("35.0", text(list, 0, R.id.altitude));
        assertEquals("Untitled", text(list, 2, R.id.name));
        assertEquals("0.0", text(list, 2, R.id.altitude));
        assertFalse(saved(0));
    }

    @Test
    public void addOneToFavouritesUnderTypedName() {
        click(shownRow(list, 1, R.id.add_button));
        choose(activity, R.string.add_to_favorites);
        View dialog = shown(activity, TextControlDialogFragment.class).getView();
        TextView name = dialog.findViewById(R.id.text_control);
        // The name dialog opens filled with the waypoint's own name.
        assertEquals("Louvre", name.getText().toString());
        name.setText("");
        // With the name cleared, the save button is disabled, so an empty name cannot be saved.
        assertFalse(dialog.findViewById(R.id.save_button).isEnabled());
        name.setText("My Louvre");
        click(dialog.findViewById(R.id.save_button));

        assertTrue(saved(1));
        assertFalse(saved(0));
        // The row takes the typed name after saving, while row 0 stays unsaved.
        assertEquals("My Louvre", text(list, 1, R.id.name));
        PlaceLocation place = favourites().get(0);
        assertEquals("My Louvre", place.getName());
        // Only the name comes from the dialog; the address, latitude and altitude are copied from
        // the waypoint, with doubles compared to within 1e-9.
        assertEquals("Rue de Rivoli", place.getAddress());
        assertEquals(48.860611, place.getLatitude(), 1e-9);
        assertEquals(38.5, place.getAltitude(), 1e-9);
    }

    @Test
    public void addAllToFavouritesSavesEachWaypointOnce() {
        clickFab(fragment);
        choose(activity, R.string.add_all_to_favorites);
        assertTrue(saved(0) && saved(1) && saved(2));
        // A second Add all must store nothing new, so the count stays at 3.
        clickFab(fragment);
        choose(activity, R.string.add_all_to_favorites);

        List<PlaceLocation> places = favourites();
        assertEquals(3, places.size());
        // The unnamed waypoint is stored as the third place, under the name Untitled.
        assertEquals("Untitled", places.get(2).getName());
        assertEquals("", places.get(2).getAddress());
    }

    @Test
    public void importOneIntoPickedMarkerType() {
        click(shownRow(list, 0, R.id.add_button));
        choose(activity, R.string.add_to_marker);
        pickMarkerType(activity, 2);

        // Waypoint 0 goes into the type at index 2, Other markers, as 1 marker.
        assertEquals(1, markerType("Other markers").getCount());
        // A confirm dialog is still shown after the import finishes.
        assertNotNull(shown(activity, ConfirmDialog.class));
    }

    @Test
    public void markerTypePickedAfterRecreationImportsThatWaypointOnly() {
        click(shownRow(list, 1, R.id.add_button));
        choose(activity, R.string.add_to_marker);
        pickMarkerType(recreate(), 2);

        // Only waypoint 1 is imported after recreation, so the count is 1, not 3.
        assertEquals(1, markerType("Other markers").getCount());
    }

    @Test
    public void cancelledSinglePickDoesNotNarrowAddAllToMarker() {
        click(shownRow(list, 1, R.id.add_button));
        choose(activity, R.string.add_to_marker);
        // The single pick at index 0 for row 1 must not carry over, so the later Add all still
        // imports all 3 waypoints into Default markers.
        pickMarkerType(activity, 0);
        clickFab(fragment);
        choose(activity, R.string.add_all_to_marker);
        pickMarkerType(activity, 1);

        assertEquals(3, markerType("Default markers").getCount());
    }

    @Test
    public void addAllAsNewMarkerType() {
        clickFab(fragment);
        choose(activity, R.string.add_all_as_new_marker);
        saveMarkerTypeDialog(activity, "Paris");

        // The type named Paris in the dialog receives all 3 waypoints.
        assertEquals(3, markerType("Paris").getCount());
    }

    @Test
    public void routeFromAllIsSavedFromTheMap() {
        clickFab(fragment);
        choose(activity, R.string.create_route_from_all);
        assertTrue(fragment.isMapShown());
        saveMap(fragment);

        assertFalse(fragment.isMapShown());
        // A route built from all waypoints does not mark any row as saved.
        assertFalse(saved(0));
        List<Route> routes = stored(App.getInstance().getRouteFactory().getRoutes());
        assertEquals(1, routes.size());
        assertEquals("Untitled", routes.get(0).getName());
        assertEquals(3, routes.get(0).getCoordinates().size());
        // All 3 waypoints become the route's coordinates in list order, so coordinate 1 is the
        // Louvre.
        assertEquals("Louvre", routes.get(0).getCoordinates().get(1).getName());
    }
}

/*
 * Robolectric tests for the GPX route list. Each test taps row add buttons, the floating action
 * button menu and the route map, then checks row state, the routes stored by the app's route
 * factory and the marker type counts. openRoutes runs before every test and keeps the fragment,
 * its activity and its RecyclerView in fields. saved, routes and add read those fields, so each
 * test is a short run of taps followed by assertions.
 */
package com.teltanex.gpsjoystick.ui.gpx.route;

import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.teltanex.gpsjoystick.R;
import com.teltanex.gpsjoystick.app.App;
import com.teltanex.gpsjoystick.model.Route;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static com.teltanex.gpsjoystick.TestSupport.click;
import static com.teltanex.gpsjoystick.TestSupport.settle;
import static com.teltanex.gpsjoystick.TestSupport.shown;
import static com.teltanex.gpsjoystick.ui.gpx.GpxTestSupport.*;
import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class GPXRouteFragmentTest {

    private GPXRouteFragment fragment;
    private FragmentActivity activity;
    private RecyclerView list;

    @Before
    public void openRoutes() {
        fragment = openList(R.id.routes, GPXRouteFragment.class);
        activity = fragment.getActivity();
        list = fragment.mList;
    }

    /**
     * A row counts as saved only when the saved image is visible and the add button is gone, so a
     * row that still shows its add button reads as unsaved.
     */
    private boolean saved(int position) {
        return shownRow(list, position, R.id.saved_image).getVisibility() == View.VISIBLE
                && shownRow(list, position, R.id.add_button).getVisibility() == View.GONE;
    }

    private List<Route> routes() {
        // Reads the app-wide route factory, so the result includes every route saved earlier in
        // the same test.
        return stored(App.getInstance().getRouteFactory().getRoutes());
    }

    /**
     * option is the string resource of the menu entry that is chosen after the row's add button is
     * tapped.
     */
    private void add(int position, int option) {
        click(shownRow(list, position, R.id.add_button));
        choose(activity, option);
    }

    @Test
    public void listShowsNameAndCoordinateCount() {
        // Row 0 holds the 3-coordinate route named River walk, and row 1 is unnamed and shows
        // Untitled with 2 coordinates.
        assertEquals("River walk", text(list, 0, R.id.name));
        assertEquals("3 coordinates", text(list, 0, R.id.coordinates));
        assertEquals("Untitled", text(list, 1, R.id.name));
        assertEquals("2 coordinates", text(list, 1, R.id.coordinates));
        assertFalse(saved(0));
    }

    @Test
    public void oneThroughTheMapThenAllSavesEachRouteOnce() {
        // Adding a single route opens the map first, and the route is stored only when the map is
        // saved.
        add(1, R.string.add_to_routes);
        assertTrue(fragment.isMapShown());
        saveMap(fragment);
        assertFalse(fragment.isMapShown());
        assertTrue(saved(1));
        assertFalse(saved(0));
        assertEquals("Untitled", text(list, 1, R.id.name));

        // Add all must skip row 1, which is already saved, so exactly 2 routes exist: Untitled (2
        // coordinates) first because it was saved first, then River walk (3 coordinates).
        clickFab(fragment);
        choose(activity, R.string.add_all_to_routes);
        assertTrue(saved(0));
        List<Route> routes = routes();
        assertEquals(2, routes.size());
        assertEquals("Untitled", routes.get(0).getName());
        assertEquals(2, routes.get(0).getCoordinates().size());
        assertEquals("River walk", routes.get(1).getName());
        assertEquals(3, routes.get(1).getCoordinates().size());
    }

    @Test
    public void backRemovesTheRouteMap() {
        clickFab(fragment);
        choose(activity, R.string.create_route_from_all);
        // The map view is captured before Back so the final check can look at this same view after
        // the fragment has handled Back.
        View map = fragment.mMapView;
        activity.onBackPressed();
        settle();

        assertNull(map.getParent());
    }

    @Test
    public void oneIntoPickedOrNewMarkerType() {
        add(0, R.string.add_to_marker);
        pickMarkerType(activity, 2);
        // Importing River walk into the type picked at index 2 gives Other markers 3 markers, one
        // per coordinate.
        assertEquals(3, markerType("Other markers").getCount());

        add(1, R.string.add_as_new_marker);
        // The new type's name comes from the route, Untitled here, and the type holds that route's
        // 2 coordinates.
        assertEquals("Untitled", saveMarkerTypeDialog(activity, null));
        assertEquals(2, markerType("Untitled").getCount());
    }

    @Test
    public void markerTypePickedAfterRecreationImportsThatRoute() {
        add(1, R.string.add_to_marker);
        // The pick is made on the recreated activity, and the import still uses row 1's 2
        // coordinates.
        pickMarkerType(recreate(), 2);
        assertEquals(2, markerType("Other markers").getCount());
    }

    @Test
    public void routeFromAllJoinsEveryRouteAndMarksNoRow() {
        // The first pass leaves the map with Back: the map closes, the route list stays shown and
        // nothing is stored.
        clickFab(fragment);
        choose(activity, R.string.create_route_from_all);
        activity.onBackPressed();
        settle();
        assertFalse(fragment.isMapShown());
        assertEquals(fragment, shown(activity, GPXRouteFragment.class));
        assertTrue(routes().isEmpty());

        clickFab(fragment);
        choose(activity, R.string.create_route_from_all);
        saveMap(fragment);

        // Joining every route gives one route of 3 + 2 = 5 coordinates, and neither row is marked
        // saved because no single route was added.
        assertEquals(5, routes().get(0).getCoordinates().size());
        assertFalse(saved(0) || saved(1));
    }
}

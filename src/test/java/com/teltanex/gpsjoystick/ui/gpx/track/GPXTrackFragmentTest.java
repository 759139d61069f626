/*
 * Robolectric tests for the GPX track list and the segment list that opens when a track row is
 * tapped. Segments are added to routes through the map, or to marker types through the picker or a
 * new-type dialog, and Back returns to the track list. A track row shows as saved only after every
 * one of its segments is in routes. openSegments must run before add or any test that uses
 * segments, because it sets the segments field that those helpers read.
 */
package com.teltanex.gpsjoystick.ui.gpx.track;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.teltanex.gpsjoystick.R;
import com.teltanex.gpsjoystick.app.App;
import com.teltanex.gpsjoystick.model.Route;
import com.teltanex.gpsjoystick.ui.gpx.GPXImportActivity;
import com.teltanex.gpsjoystick.ui.gpx.track.segment.GPXTrackSegmentFragment;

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
public class GPXTrackFragmentTest {

    /**
     * The cast to GPXImportActivity assumes openList hosts the track fragment in that activity.
     */
    private GPXImportActivity activity;
    private RecyclerView tracks;
    private GPXTrackSegmentFragment segments;

    @Before
    public void openTracks() {
        GPXTrackFragment fragment = openList(R.id.tracks, GPXTrackFragment.class);
        activity = (GPXImportActivity) fragment.getActivity();
        tracks = fragment.mList;
    }

    private RecyclerView openSegments() {
        // Row 0 is brought up with shownRow before the click, because
        // findViewHolderForAdapterPosition returns null for a position that has no laid-out
        // holder.
        shownRow(tracks, 0, R.id.name);
        click(tracks.findViewHolderForAdapterPosition(0).itemView);
        // The segments field is replaced on every call, so after Back and reopening, the helpers
        // act on the new fragment.
        segments = shown(activity, GPXTrackSegmentFragment.class);
        return segments.getView().findViewById(R.id.segment_list);
    }

    private void add(int position, int option) {
        // The segment list is looked up again from the current segments fragment instead of being
        // held in a field.
        click(shownRow(segments.getView().<RecyclerView>findViewById(R.id.segment_list), position, R.id.add_button));
        choose(activity, option);
    }

    /**
     * Only the saved image is checked here; the add button's visibility is not.
     */
    private boolean saved(RecyclerView list, int position) {
        return shownRow(list, position, R.id.saved_image).getVisibility() == View.VISIBLE;
    }

    /**
     * Every Back is followed by settle before any assertion reads the screen.
     */
    private void back() {
        activity.onBackPressed();
        settle();
    }

    private List<Route> routes() {
        return stored(App.getInstance().getRouteFactory().getRoutes());
    }

    @Test
    public void trackShowsNameAndSegmentCountAndOpensItsSegments() {
        assertEquals("Morning run", text(tracks, 0, R.id.name));
        // The track row reuses the coordinates view for its segment count, and segment rows show
        // their coordinate count in the name view.
        assertEquals("2 segments", text(tracks, 0, R.id.coordinates));

        RecyclerView list = openSegments();
        assertEquals("3 coordinates", text(list, 0, R.id.name));
        assertEquals("2 coordinates", text(list, 1, R.id.name));
    }

    @Test
    public void trackShowsSavedOnceAllItsSegmentsAreInRoutes() {
        RecyclerView list = openSegments();
        add(0, R.string.add_to_routes);
        saveMap(segments);
        assertTrue(saved(list, 0));
        back();
        assertNull(shown(activity, GPXTrackSegmentFragment.class));
        // One saved segment out of two is not enough to mark the track row.
        assertFalse(saved(tracks, 0));

        list = openSegments();
        assertTrue(saved(list, 0));
        clickFab(segments);
        choose(activity, R.string.add_all_to_routes);
        assertTrue(saved(list, 1));
        back();
        // After Add all saves the second segment, both segments are stored and the track row turns
        // saved.
        assertTrue(saved(tracks, 0));

        List<Route> routes = routes();
        assertEquals(2, routes.size());
        // The first stored route is segment 0 with 3 coordinates, and the route from Add all is
        // named after the track, Morning run, with segment 1's 2 coordinates.
        assertEquals(3, routes.get(0).getCoordinates().size());
        assertEquals("Morning run", routes.get(1).getName());
        assertEquals(2, routes.get(1).getCoordinates().size());
    }

    @Test
    public void segmentIntoPickedOrNewMarkerType() {
        openSegments();
        add(1, R.string.add_to_marker);
        pickMarkerType(activity, 1);
        // Segment 1 has 2 coordinates, so the type at index 1, Default markers, ends with 2
        // markers.
        assertEquals(2, markerType("Default markers").getCount());

        add(0, R.string.add_as_new_marker);
        // A new marker type takes the track's name and holds segment 0's 3 coordinates.
        assertEquals("Morning run", saveMarkerTypeDialog(activity, null));
        assertEquals(3, markerType("Morning run").getCount());
    }

    @Test
    public void segmentMarkerTypePickedAfterRecreationImportsThatSegment() {
        openSegments();
        add(1, R.string.add_to_marker);
        // The pick is made after recreation and still imports segment 1, giving a count of 2.
        pickMarkerType(recreate(), 1);
        assertEquals(2, markerType("Default markers").getCount());
    }

    @Test
    public void routeFromAllSegmentsJoinsThem() {
        openSegments();
        clickFab(segments);
        choose(activity, R.string.create_route_from_all);
        // Leaving the first map with Back keeps the segment list shown and stores nothing.
        back();
        assertFalse(segments.isMapShown());
        assertEquals(segments, shown(activity, GPXTrackSegmentFragment.class));
        assertTrue(routes().isEmpty());

        clickFab(segments);
        choose(activity, R.string.create_route_from_all);
        saveMap(segments);

        assertFalse(segments.isMapShown());
        // Both segments are joined into one route of 3 + 2 = 5 coordinates.
        assertEquals(5, routes().get(0).getCoordinates().size());
    }
}

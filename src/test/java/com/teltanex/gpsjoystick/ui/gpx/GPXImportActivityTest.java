/*
 * Tests the GPX import screen, mostly through GpxTestSupport. It covers files opened by a view
 * intent, files chosen in the system picker, the storage permission request, state kept across
 * recreation, and back and up navigation. An opened file shows one card per kind it holds, with
 * its count, and hides the kinds it lacks. A file that cannot be shown gives an error message
 * instead. Test files are written into a JUnit temporary folder.
 */
package com.teltanex.gpsjoystick.ui.gpx;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.teltanex.gpsjoystick.R;
import com.teltanex.gpsjoystick.ui.dialog.confirm.ConfirmDialog;
import com.teltanex.gpsjoystick.ui.gpx.waypoint.GPXWayPointFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import static com.teltanex.gpsjoystick.TestSupport.click;
import static com.teltanex.gpsjoystick.TestSupport.settle;
import static com.teltanex.gpsjoystick.TestSupport.shown;
import static com.teltanex.gpsjoystick.ui.gpx.GpxTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GPXImportActivityTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * The file is created in the rule's temporary folder, which JUnit removes after each test.
     */
    private File write(String name, String content) throws IOException {
        File file = folder.newFile(name);
        Files.write(file.toPath(), content.getBytes(StandardCharsets.UTF_8));
        return file;
    }

    /**
     * Returns null for a view that is not shown, so a hidden card's count reads as null.
     */
    private static String text(Activity activity, int id) {
        View view = activity.findViewById(id);
        return view.isShown() ? ((TextView) view).getText().toString() : null;
    }

    @Test
    public void openedFileShowsOneCardPerKindWithItsCount() throws IOException {
        GPXImportActivity activity = open(SAMPLE);
        assertEquals("GPX import", activity.getSupportActionBar().getTitle());
        assertEquals("3", text(activity, R.id.waypoints_count));
        assertEquals("2", text(activity, R.id.routes_count));
        assertEquals("1", text(activity, R.id.tracks_count));

        // A file with one route of one point shows only the routes card, with count 1.
        activity = open(write("one.gpx", "<gpx><rte><rtept lat=\"1\" lon=\"2\"/></rte></gpx>"));
        assertNull(text(activity, R.id.waypoints_count));
        assertEquals("1", text(activity, R.id.routes_count));
        assertNull(text(activity, R.id.tracks_count));
    }

    @Test
    public void emptyForeignOrUnreadableFileShowsItsMessage() throws IOException {
        // Three cases: a GPX root with no content, an XML file whose root is not gpx, and a file
        // that does not exist, which gets the generic message.
        assertEquals("The GPX file holds no waypoints, routes or tracks.",
                text(open(write("empty.gpx", "<gpx version=\"1.1\"/>")), R.id.error_message));
        assertEquals("The file is not a GPX file.",
                text(open(write("places.gpx", "<kml><Placemark/></kml>")), R.id.error_message));
        assertEquals("Sorry, an unknown error occurred.",
                text(open(new File(folder.getRoot(), "missing.gpx")), R.id.error_message));
    }

    @Test
    public void pickerLoadsPickedFileAndCancelledPickShowsImportError() {
        // An intent without data makes the screen start an ACTION_GET_CONTENT picker for a result.
        GPXImportActivity activity = Robolectric.buildActivity(GPXImportActivity.class, new Intent()).setup().get();
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        shadowOf(activity).receiveResult(picker, Activity.RESULT_CANCELED, null);
        assertEquals("No file was imported.", text(activity, R.id.error_message));

        // Retry starts the picker again, and an OK result with the sample's URI loads it.
        click(activity.findViewById(R.id.retry_button));
        picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(SAMPLE)));
        settle();
        assertEquals("3", text(activity, R.id.waypoints_count));
    }

    @Test
    public void pickedFileOpenListAndSavedRowsOutliveRecreation() {
        // The controller is kept so the same activity can be recreated later in the test.
        ActivityController<GPXImportActivity> controller = Robolectric.buildActivity(GPXImportActivity.class, new Intent()).setup();
        GPXImportActivity activity = controller.get();
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(SAMPLE)));
        settle();
        // Opening the waypoint list and adding all waypoints to favourites marks its rows as saved
        // before recreation.
        click(activity.findViewById(R.id.waypoints));
        clickFab(shown(activity, GPXWayPointFragment.class));
        choose(activity, R.string.add_all_to_favorites);

        activity = controller.recreate().get();
        settle();
        // No new picker is started after recreation, so the picked file is kept rather than asked
        // for again.
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        assertEquals("2", text(activity, R.id.routes_count));
        RecyclerView list = shown(activity, GPXWayPointFragment.class).getView().findViewById(R.id.waypoints_list);
        assertEquals("Louvre", GpxTestSupport.text(list, 1, R.id.name));
        // Row 2 is the sample's last waypoint, the one without a name, and it still shows the
        // saved mark.
        assertEquals(View.VISIBLE, shownRow(list, 2, R.id.saved_image).getVisibility());
    }

    @Test
    public void deniedStoragePermissionAsksWhyAndCancelClosesScreen() {
        GPXImportActivity activity = Robolectric.buildActivity(GPXImportActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.fromFile(SAMPLE))).setup().get();
        // Unlike open, nothing grants the permission here, so the VIEW intent makes the screen
        // request READ_EXTERNAL_STORAGE.
        String[] asked = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
        assertArrayEquals(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, asked);

        activity.onRequestPermissionsResult(1, asked, new int[]{PackageManager.PERMISSION_DENIED});
        settle();
        ConfirmDialog dialog = shown(activity, ConfirmDialog.class);
        assertEquals("Storage permission required",
                ((TextView) dialog.getView().findViewById(R.id.title)).getText().toString());
        // The negative answer on the permission dialog finishes the activity.
        click(dialog.getView().findViewById(R.id.negative_button));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backAndUpCloseTheMapThenTheListThenTheScreen() {
        GPXImportActivity activity = open(SAMPLE);
        // The same sequence runs twice, once with back and once with the toolbar's up button. Each
        // press must close the route map first, then the list, and never the screen itself.
        for (Runnable press : new Runnable[]{activity::onBackPressed, () -> click(upButton(activity))}) {
            click(activity.findViewById(R.id.waypoints));
            GPXWayPointFragment list = shown(activity, GPXWayPointFragment.class);
            clickFab(list);
            // Creating a route from all waypoints shows the route map over the list.
            choose(activity, R.string.create_route_from_all);
            assertTrue(list.isMapShown());

            press.run();
            settle();
            assertFalse(list.isMapShown());
            assertEquals(list, shown(activity, GPXWayPointFragment.class));

            press.run();
            settle();
            assertNull(shown(activity, GPXWayPointFragment.class));
            assertFalse(activity.isFinishing());
        }
        // With no list or map left open, up finishes the activity.
        click(upButton(activity));
        assertTrue(activity.isFinishing());
    }

    /**
     * The up button is found by type, as the first ImageButton child of the toolbar.
     */
    private static View upButton(Activity activity) {
        ViewGroup toolbar = activity.findViewById(R.id.toolbar);
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                return toolbar.getChildAt(i);
            }
        }
        throw new AssertionError("No up button");
    }
}

/*
 * Drives MapOverlayService under Robolectric. Each test opens the overlay map window with a
 * running route, then acts through map taps, buttons or the notification's Close action. It then
 * checks the hand-over: the overlay stops and the process is killed. OverlayService is started
 * with a HANDLE_MAP_ACTION intent that carries the RouteAction, and that service is then run.
 * RecordingLocationManager turns test-provider fixes into GPS locations, so fix() can read them
 * back. Idling the main looper paces them in time.
 */
package com.teltanex.gpsjoystick.service;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.Parcelable;
import android.os.Process;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.LatLngBounds;

import com.teltanex.gpsjoystick.R;
import com.teltanex.gpsjoystick.RecordingLocationManager;
import com.teltanex.gpsjoystick.app.App;
import com.teltanex.gpsjoystick.core.PreferenceKey;
import com.teltanex.gpsjoystick.model.Coordinate;
import com.teltanex.gpsjoystick.ui.mocking.MockingActivity;
import com.teltanex.gpsjoystick.ui.widgets.RouteMapView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.parceler.Parcels;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static com.teltanex.gpsjoystick.TestSupport.click;
import static com.teltanex.gpsjoystick.TestSupport.settle;
import static com.teltanex.gpsjoystick.TestSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = RecordingLocationManager.class)
public class MapOverlayServiceTest {

    /**
     * controller, map and googleMap are set by openOverlay and read by the helpers below, so
     * openOverlay must run first in each test that uses them.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private ServiceController<MapOverlayService> controller;
    private RouteMapView map;
    private GoogleMap googleMap;

    private static Coordinate point(double latitude, double longitude) {
        return Coordinate.builder().latitude(latitude).longitude(longitude).build();
    }

    /**
     * The overlay as its starter opens it: a running route of four points along one latitude, last
     * position the second, next position 2; the route mode is the stored one.
     */
    private void openOverlay() {
        // Four points on latitude 10 at longitudes 20, 20.003, 20.006 and 20.009, each wrapped
        // with Parceler for the intent extra.
        ArrayList<Parcelable> route = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            route.add(Parcels.wrap(Coordinate.class, point(10, 20 + 0.003 * i)));
        }
        // Last position 20.003 is the second point; next position 2 is the point at 20.006, which
        // the resume test expects as its first fix.
        Intent start = new Intent(app, MapOverlayService.class)
                .setAction(MapOverlayService.START_MAP_ACTION)
                .putParcelableArrayListExtra(MapOverlayService.LOCATIONS_EXTRA, route)
                .putExtra(MapOverlayService.LAST_POSITION_EXTRA, Parcels.wrap(Coordinate.class, point(10, 20.003)))
                .putExtra(MapOverlayService.NEXT_LOCATION_POSITION_EXTRA, 2);
        // create and then startCommand with start id 1 run the START_MAP_ACTION path; settle lets
        // the service add its window.
        controller = Robolectric.buildService(MapOverlayService.class, start).create().startCommand(0, 1);
        settle();
        // The shadow window manager lists the added views in order, and the overlay is taken as
        // the last of them.
        List<View> views = ((ShadowWindowManagerImpl) Shadow.extract(
                controller.get().getSystemService(Context.WINDOW_SERVICE))).getViews();
        map = (RouteMapView) views.get(views.size() - 1);
        ((MapView) map.findViewById(R.id.map_view)).getMapAsync(ready -> googleMap = ready);
        settle();
    }

    /** Where the map shows that point, as fractions of its width and height. */
    private float[] onScreen(double latitude, double longitude) {
        // Linear fraction within the visible bounds: x grows eastward from the west edge, y grows
        // southward from the north edge. With latitudes 0 to 10 shown, latitude 7.5 gives y = (10
        // - 7.5) / 10 = 0.25.
        LatLngBounds bounds = googleMap.getProjection().getVisibleRegion().latLngBounds;
        return new float[] {
                (float) ((longitude - bounds.southwest.longitude) / (bounds.northeast.longitude - bounds.southwest.longitude)),
                (float) ((bounds.northeast.latitude - latitude) / (bounds.northeast.latitude - bounds.southwest.latitude))};
    }

    private void tapMap(float x, float y) {
        // Turns fractions into pixels of the inner map view, so (0.5, 0.5) taps its centre.
        View mapView = map.findViewById(R.id.map_view);
        tap(mapView, mapView.getWidth() * x, mapView.getHeight() * y);
    }

    /** The overlay has stopped and handed its action to OverlayService, which is then run. */
    private Intent handOver(RouteAction action) {
        // The overlay must have stopped itself before destroy is run here by hand, and after
        // destroy the process must show as killed.
        assertEquals(MapOverlayService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        controller.destroy();
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        // The next started service is the hand-over; once its action and RouteAction are checked,
        // OverlayService is created with it so that its fixes and activity starts follow.
        Intent handed = shadowOf(app).getNextStartedService();
        assertEquals(OverlayService.HANDLE_MAP_ACTION, handed.getAction());
        assertEquals(action, handed.getSerializableExtra(MapOverlayService.MAP_ACTION_EXTRA));
        Robolectric.buildService(OverlayService.class, handed).create().startCommand(0, 1);
        return handed;
    }

    /**
     * Null until a mock fix has been recorded, which the close tests check.
     */
    private static Location fix() {
        return ((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
                .getLastKnownLocation(LocationManager.GPS_PROVIDER);
    }

    private static void assertFix(double latitude, double longitude) {
        assertEquals(latitude, fix().getLatitude(), 1e-9);
        assertEquals(longitude, fix().getLongitude(), 1e-9);
    }

    /**
     * Advances the main looper's clock by that many milliseconds and runs whatever falls due,
     * which paces the one-fix-per-second route.
     */
    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void opensTheMapOverOtherAppsWithTheRouteAndACloseNotification() {
        // Secure mode is stored before opening, so the window must carry FLAG_SECURE; the resume
        // test opens without it and expects the flag clear.
        App.getInstance().getLocationProvider().put(PreferenceKey.SECURE_MODE_ENABLED, true);
        openOverlay();

        WindowManager.LayoutParams params = (WindowManager.LayoutParams) map.getLayoutParams();
        assertEquals(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY, params.type);
        assertTrue((params.flags & WindowManager.LayoutParams.FLAG_SECURE) != 0);
        assertEquals(View.VISIBLE, map.findViewById(R.id.overlay_actions).getVisibility());
        assertTrue(map.findViewById(R.id.resume_button).isEnabled());
        // The camera centres on the last position, 10, 20.003.
        assertEquals(10, googleMap.getCameraPosition().target.latitude, 1e-9);
        assertEquals(20.003, googleMap.getCameraPosition().target.longitude, 1e-9);
        // A tap on a route point meets its marker, so no point is picked to teleport to.
        for (int i = 0; i < 4; i++) {
            float[] point = onScreen(10, 20 + 0.003 * i);
            tapMap(point[0], point[1]);
            assertFalse(map.findViewById(R.id.teleport_button).isEnabled());
        }
        // No route mode was stored in this test, so the button shows 0.
        assertEquals("Route mode: 0", ((Button) map.findViewById(R.id.route_mode_button)).getText().toString());
        Notification notification = shadowOf(controller.get()).getLastForegroundNotification();
        // Foreground notification id 2; its first action is Close, which the close tests fire.
        assertEquals(2, shadowOf(controller.get()).getLastForegroundNotificationId());
        assertEquals("GPS JoyStick Map", shadowOf(notification).getContentTitle());
        assertEquals("Close", notification.actions[0].title.toString());
    }

    @Test
    public void teleportsToTheTappedPointThroughMockingActivity() {
        // Fine location is granted here, where the teleport runs on through MockingActivity to a
        // mock fix.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        openOverlay();
        // A tap a quarter in from the top left, off the route, picks a point and enables teleport.
        tapMap(0.25f, 0.25f);
        click(map.findViewById(R.id.teleport_button));

        // The picked point must sit at the quarter point: its latitude is three quarters of the
        // way north, and its longitude is a quarter of the way east. With latitudes 9 to 11 shown:
        // 0.75 * 11 + 0.25 * 9 = 10.5.
        LatLngBounds bounds = googleMap.getProjection().getVisibleRegion().latLngBounds;
        Coordinate picked = Parcels.unwrap(handOver(RouteAction.TELEPORT)
                .getParcelableExtra(MapOverlayService.LAST_POSITION_EXTRA));
        assertEquals(bounds.northeast.latitude * 0.75 + bounds.southwest.latitude * 0.25, picked.getLatitude(), 1e-6);
        assertEquals(bounds.southwest.longitude * 0.75 + bounds.northeast.longitude * 0.25, picked.getLongitude(), 1e-6);
        // The teleport hand-over ends in a start of MockingActivity; the fix at the picked point
        // is checked only after that activity is set up.
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(MockingActivity.class.getName(), started.getComponent().getClassName());
        Robolectric.buildActivity(MockingActivity.class, started).setup();
        assertFix(picked.getLatitude(), picked.getLongitude());
    }

    @Test
    public void startsARouteThroughTheTappedPointsOneFixPerSecondInTheRouteModeSteppedFromTheStoredOne() {
        // Stored mode 1 shows on the button; one click steps it to 0, and that stepped value is
        // stored back, as the last assert checks.
        App.getInstance().getLocationProvider().setRouteMode(1);
        openOverlay();
        Button routeModeButton = map.findViewById(R.id.route_mode_button);
        assertEquals("Route mode: 1", routeModeButton.getText().toString());
        // Two taps at the same height, left then right, give a two-point route heading east.
        tapMap(0.25f, 0.25f);
        tapMap(0.75f, 0.25f);
        click(routeModeButton);
        assertEquals("Route mode: 0", routeModeButton.getText().toString());
        click(map.findViewById(R.id.start_button));

        List<Parcelable> route = handOver(RouteAction.START)
                .getParcelableArrayListExtra(MapOverlayService.LOCATIONS_EXTRA);
        Coordinate first = Parcels.unwrap(route.get(0));
        Coordinate second = Parcels.unwrap(route.get(1));
        assertEquals(2, route.size());
        assertTrue(second.getLongitude() > first.getLongitude());
        // The first fix is set at once on hand-over, and the second one 1000 ms later.
        assertFix(first.getLatitude(), first.getLongitude());
        idle(1000);
        assertFix(second.getLatitude(), second.getLongitude());
        assertEquals(0, App.getInstance().getLocationProvider().getRouteMode());
    }

    @Test
    public void resumesTheRunningRouteFromItsNextPosition() {
        openOverlay();
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) map.getLayoutParams();
        // Secure mode is not set in this test, so FLAG_SECURE is clear.
        assertEquals(0, params.flags & WindowManager.LayoutParams.FLAG_SECURE);
        click(map.findViewById(R.id.resume_button));

        // RESUME starts at next position 2 (longitude 20.006), not at the last position. The next
        // point, 20.009, comes at exactly 1000 ms and not at 900. After the last point, no later
        // fix replaces it.
        handOver(RouteAction.RESUME);
        assertFix(10, 20.006);
        idle(900);
        assertFix(10, 20.006);
        idle(100);
        assertFix(10, 20.009);
        idle(1000);
        assertFix(10, 20.009);
    }

    @Test
    public void notificationCloseStopsTheOverlayAndMocksNothing() {
        openOverlay();
        Notification notification = shadowOf(controller.get()).getLastForegroundNotification();
        // Fires Close by giving the service the intent saved in the action's PendingIntent, as
        // start id 2.
        controller.withIntent(shadowOf(notification.actions[0].actionIntent).getSavedIntent()).startCommand(0, 2);

        handOver(RouteAction.NONE);
        idle(1000);
        // No route starts, so no mock fix exists even a second later.
        assertNull(fix());
    }

    @Test
    public void notificationCloseAfterARestartWithoutIntentStopsTheOverlay() {
        // The system restarts a sticky service with a null intent: no START has set a route.
        controller = Robolectric.buildService(MapOverlayService.class, null).create().startCommand(0, 1);
        // The notification exists even without a START, so Close still reaches the service.
        Notification notification = shadowOf(controller.get()).getLastForegroundNotification();
        controller.withIntent(shadowOf(notification.actions[0].actionIntent).getSavedIntent()).startCommand(0, 2);

        // With no route ever set, the hand-over carries an empty route list.
        assertTrue(handOver(RouteAction.NONE).getParcelableArrayListExtra(MapOverlayService.LOCATIONS_EXTRA).isEmpty());
        idle(1000);
        assertNull(fix());
    }

    @Test
    public void closeButtonStopsTheOverlayAndMocksNothing() {
        openOverlay();
        // The in-window close button hands over NONE, just as the notification's Close does.
        click(map.findViewById(R.id.close_button));

        handOver(RouteAction.NONE);
        idle(1000);
        assertNull(fix());
    }
}

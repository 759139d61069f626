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
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = RecordingLocationManager.class)
public class MapOverlayServiceTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private ServiceController<MapOverlayService> controller;
    private RouteMapView map;

    private static Coordinate point(double latitude, double longitude) {
        return Coordinate.builder().latitude(latitude).longitude(longitude).build();
    }

    /** The overlay as its starter opens it: a running route of three points, next position 1. */
    private void openOverlay() {
        ArrayList<Parcelable> route = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            route.add(Parcels.wrap(Coordinate.class, point(10 + i, 20 + i)));
        }
        Intent start = new Intent(app, MapOverlayService.class)
                .setAction(MapOverlayService.START_MAP_ACTION)
                .putParcelableArrayListExtra(MapOverlayService.LOCATIONS_EXTRA, route)
                .putExtra(MapOverlayService.LAST_POSITION_EXTRA, Parcels.wrap(Coordinate.class, point(10, 20)))
                .putExtra(MapOverlayService.NEXT_LOCATION_POSITION_EXTRA, 1)
                .putExtra(MapOverlayService.ROUTE_MODE_EXTRA, 0);
        controller = Robolectric.buildService(MapOverlayService.class, start);
        // As on a device, the start command (queued with the create) runs before the window's
        // first traversal; the controller's create() would run the main looper in between.
        controller.get().onCreate();
        controller.get().onStartCommand(start, 0, 1);
        settle();
        List<View> views = ((ShadowWindowManagerImpl) Shadow.extract(
                controller.get().getSystemService(Context.WINDOW_SERVICE))).getViews();
        map = (RouteMapView) views.get(views.size() - 1);
    }

    private void tapMap(float x, float y) {
        View mapView = map.findViewById(R.id.map_view);
        tap(mapView, mapView.getWidth() * x, mapView.getHeight() * y);
    }

    /** The overlay has stopped and handed its action to OverlayService, which is then run. */
    private Intent handOver(RouteAction action) {
        assertEquals(MapOverlayService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        controller.destroy();
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        Intent handed = shadowOf(app).getNextStartedService();
        assertEquals(OverlayService.HANDLE_MAP_ACTION, handed.getAction());
        assertEquals(action, handed.getSerializableExtra(MapOverlayService.MAP_ACTION_EXTRA));
        Robolectric.buildService(OverlayService.class, handed).create().startCommand(0, 1);
        return handed;
    }

    private static Location fix() {
        return ((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
                .getLastKnownLocation(LocationManager.GPS_PROVIDER);
    }

    private static void assertFix(double latitude, double longitude) {
        assertEquals(latitude, fix().getLatitude(), 1e-9);
        assertEquals(longitude, fix().getLongitude(), 1e-9);
    }

    private static void oneSecond() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void opensTheMapOverOtherAppsWithACloseNotification() {
        App.getInstance().getLocationProvider().put(PreferenceKey.SECURE_MODE_ENABLED, true);
        openOverlay();

        WindowManager.LayoutParams params = (WindowManager.LayoutParams) map.getLayoutParams();
        assertEquals(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY, params.type);
        assertTrue((params.flags & WindowManager.LayoutParams.FLAG_SECURE) != 0);
        assertEquals(View.VISIBLE, map.findViewById(R.id.overlay_actions).getVisibility());
        assertTrue(map.findViewById(R.id.resume_button).isEnabled());
        Notification notification = shadowOf(controller.get()).getLastForegroundNotification();
        assertEquals(2, shadowOf(controller.get()).getLastForegroundNotificationId());
        assertEquals("GPS JoyStick Map", shadowOf(notification).getContentTitle());
        assertEquals("Close", notification.actions[0].title.toString());
    }

    @Test
    public void teleportsToTheTappedPointThroughMockingActivity() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        openOverlay();
        tapMap(0.25f, 0.25f);
        click(map.findViewById(R.id.teleport_button));

        Coordinate picked = Parcels.unwrap(handOver(RouteAction.TELEPORT)
                .getParcelableExtra(MapOverlayService.LAST_POSITION_EXTRA));
        assertTrue(picked.getLatitude() > 10 && picked.getLongitude() < 20);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(MockingActivity.class.getName(), started.getComponent().getClassName());
        Robolectric.buildActivity(MockingActivity.class, started).setup();
        assertFix(picked.getLatitude(), picked.getLongitude());
    }

    @Test
    public void startsARouteThroughTheTappedPointsOneFixPerSecond() {
        openOverlay();
        tapMap(0.25f, 0.25f);
        tapMap(0.75f, 0.25f);
        click(map.findViewById(R.id.route_mode_button));
        click(map.findViewById(R.id.start_button));

        List<Parcelable> route = handOver(RouteAction.START)
                .getParcelableArrayListExtra(MapOverlayService.LOCATIONS_EXTRA);
        Coordinate first = Parcels.unwrap(route.get(0));
        Coordinate second = Parcels.unwrap(route.get(1));
        assertEquals(2, route.size());
        assertTrue(second.getLongitude() > first.getLongitude());
        assertFix(first.getLatitude(), first.getLongitude());
        oneSecond();
        assertFix(second.getLatitude(), second.getLongitude());
        assertEquals(1, App.getInstance().getLocationProvider().getRouteMode());
    }

    @Test
    public void resumesTheRunningRouteFromItsNextPosition() {
        openOverlay();
        click(map.findViewById(R.id.resume_button));

        handOver(RouteAction.RESUME);
        assertFix(11, 21);
        oneSecond();
        assertFix(12, 22);
        oneSecond();
        assertFix(12, 22);
    }

    @Test
    public void notificationCloseStopsTheOverlayAndMocksNothing() {
        openOverlay();
        Notification notification = shadowOf(controller.get()).getLastForegroundNotification();
        controller.withIntent(shadowOf(notification.actions[0].actionIntent).getSavedIntent()).startCommand(0, 2);

        handOver(RouteAction.NONE);
        oneSecond();
        assertNull(fix());
    }
}

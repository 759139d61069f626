/*
 * Robolectric tests for MockingActivity, run with RecordingLocationManager as the LocationManager
 * shadow. Each test starts the activity through start(), which builds its intent from fixed fix
 * values. It then moves the paused main looper's clock forward with idle() and checks one of three
 * things: the GPS fix read back through gpsFix(), the dialog's close button found by
 * closeButton(), or whether the activity is finishing. Times passed to idle() add up within a
 * test, so each check happens at the running total since setup.
 */
package com.teltanex.gpsjoystick.ui.mocking;

import android.Manifest;
import android.app.Fragment;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;

import com.teltanex.gpsjoystick.R;
import com.teltanex.gpsjoystick.RecordingLocationManager;
import com.teltanex.gpsjoystick.ui.dialog.PendingDialog;
import com.teltanex.gpsjoystick.ui.utils.DialogUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;

import static com.teltanex.gpsjoystick.TestSupport.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = RecordingLocationManager.class, instrumentedPackages = "com.teltanex.gpsjoystick.ui.mocking")
public class MockingActivityTest {

    /**
     * Must equal the tag the activity gives its dialog fragment; otherwise closeButton() finds
     * nothing and returns null.
     */
    private static final String DIALOG_TAG = MockingActivity.class.getName() + ".mockingDialog";

    /**
     * When permitted is false, fine location is never granted, which the last test relies on. The
     * first test's assertions show the six values map to latitude, longitude, altitude, speed,
     * accuracy and bearing. setup() takes the activity through create, start and resume.
     */
    private MockingActivity start(boolean permitted) {
        if (permitted) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        }
        return Robolectric.buildActivity(MockingActivity.class, MockingActivity.createIntent(
                RuntimeEnvironment.getApplication(), 48.5, 2.25, 35, 1.5f, 3f, 90f)).setup().get();
    }

    private static Location gpsFix() {
        return ((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
                .getLastKnownLocation(LocationManager.GPS_PROVIDER);
    }

    /**
     * Runs every main-looper task that falls due within the next millis of the paused clock.
     */
    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static View closeButton(MockingActivity activity) {
        Fragment dialog = activity.getFragmentManager().findFragmentByTag(DIALOG_TAG);
        // Null until a fragment carries DIALOG_TAG, so a check made before the dialog appears gets
        // null rather than a view.
        return dialog == null ? null : dialog.getView().findViewById(R.id.close_button);
    }

    @Test
    public void mocksTheFixThenOffersCloseAfterAWait() {
        MockingActivity activity = start(true);

        Location fix = gpsFix();
        assertEquals(48.5, fix.getLatitude(), 1e-9);
        assertEquals(2.25, fix.getLongitude(), 1e-9);
        assertEquals(35, fix.getAltitude(), 1e-9);
        assertEquals(1.5f, fix.getSpeed(), 1e-6);
        assertEquals(3f, fix.getAccuracy(), 1e-6);
        assertEquals(90f, fix.getBearing(), 1e-6);
        assertTrue(fix.isMock());

        // The checks fall at totals of 2.5 s, 4.5 s and 7.5 s: the dialog appears between the
        // first two, and its close button turns visible between the last two.
        idle(2500);
        assertNull(closeButton(activity));
        idle(2000);
        assertEquals(View.GONE, closeButton(activity).getVisibility());
        idle(3000);
        assertEquals(View.VISIBLE, closeButton(activity).getVisibility());
        assertFalse(activity.isFinishing());

        click(closeButton(activity));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void endsByItselfAfterTwentySeconds() {
        MockingActivity activity = start(true);
        // Still running at 19.5 s and finishing at 21.5 s, so the end falls within that span.
        idle(19500);
        assertFalse(activity.isFinishing());
        idle(2000);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void endsOnAFixThatIsNotAMock() {
        MockingActivity activity = start(true);
        idle(100);
        LocationManager manager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setMock(true);
        fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf(manager).simulateLocation(fix);
        idle(100);
        // The mock fix leaves the activity running; clearing only the flag below is what ends it.
        assertFalse(activity.isFinishing());

        fix.setMock(false);
        fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf(manager).simulateLocation(fix);
        idle(100);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aFixThatIsNotAMockArrivingWithATickStillEndsIt() {
        MockingActivity activity = start(true);
        LocationManager manager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        // Runs right after the one-second tick, as a fix can.
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
            shadowOf(manager).simulateLocation(fix);
        }, 1000);
        // A new Location is not flagged as mock, so the posted fix ends the activity. If the fix
        // and the activity's one-second task fall due at the same 1000 ms mark, the looper runs
        // them in the order they were queued. The 1100 ms wait covers both.
        idle(1100);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void withoutPermissionShowsAnErrorAndMocksNothing() {
        MockingActivity activity = start(false);
        idle(100);

        // The error shows as a PendingDialog under DialogUtils.DEFAULT while the activity is
        // already finishing. No GPS fix was ever set, so gpsFix() returns null.
        PendingDialog dialog = (PendingDialog) activity.getFragmentManager().findFragmentByTag(DialogUtils.DEFAULT);
        assertNotNull(dialog);
        assertTrue(dialog.getDialog().isShowing());
        assertTrue(activity.isFinishing());
        assertNull(gpsFix());
    }
}

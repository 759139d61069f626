/*
 * Starts pushing a fixed mock location and watches for a real fix, closing itself when either
 * times out or a fix arrives that did not come from a mock provider. createIntent packs latitude,
 * longitude, altitude, speed, accuracy and bearing as extras; onCreate reads them and, only if
 * fine location permission is granted, records a start time, runs the first timeout check and sets
 * the mock location. checkTimeout connects the fused location client on demand, and onConnected
 * then requests updates that feed onLocationChanged. Every exit path goes through finishActivity,
 * which frees the timer and client before finishing.
 */
package com.teltanex.gpsjoystick.ui.mocking;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.content.ContextCompat;
import android.view.WindowManager;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.crashlytics.android.Crashlytics;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.teltanex.gpsjoystick.R;
import com.teltanex.gpsjoystick.app.App;
import com.teltanex.gpsjoystick.location.MockLocationProvider;
import com.teltanex.gpsjoystick.ui.dialog.DialogBuilder;
import com.teltanex.gpsjoystick.ui.dialog.DismissListener;
import com.teltanex.gpsjoystick.ui.dialog.MockingDialogFragment;
import com.teltanex.gpsjoystick.ui.dialog.PendingDialog;
import com.teltanex.gpsjoystick.ui.utils.DialogUtils;

public class MockingActivity extends Activity
        implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener,
        LocationListener, DismissListener {
    /**
     * Extra keys carry the class name as a prefix, so they cannot clash with extras another
     * component puts in the same intent.
     */
    private static final String EXTRA_LATITUDE = MockingActivity.class.getName() + ".latitude";
    private static final String EXTRA_LONGITUDE = MockingActivity.class.getName() + ".longitude";
    private static final String EXTRA_ALTITUDE = MockingActivity.class.getName() + ".altitude";
    private static final String EXTRA_SPEED = MockingActivity.class.getName() + ".speed";
    private static final String EXTRA_ACCURACY = MockingActivity.class.getName() + ".accuracy";
    private static final String EXTRA_BEARING = MockingActivity.class.getName() + ".bearing";
    private static final String MOCKING_DIALOG_TAG = MockingActivity.class.getName() + ".mockingDialog";
    /**
     * The location values from the intent, kept between readExtras and startMocking; a missing
     * extra leaves 0.
     */
    private double latitude, longitude, altitude;
    private float speed, accuracy, bearing;
    private MockLocationProvider mockLocation;
    private GoogleApiClient apiClient;
    private LocationRequest locationRequest;
    private CountDownTimer timer;
    /**
     * Wall-clock start of the run in ms, set by startTimer; checkTimeout measures its 3 s, 7 s and
     * 20 s thresholds from it.
     */
    private long startTime = 0;

    public static Intent createIntent(Context context, double latitude, double longitude, double altitude, float speed, float accuracy, float bearing) {
        // NEW_TASK lets a non-activity context start this; CLEAR_TASK together with it replaces
        // any earlier run in its task, and EXCLUDE_FROM_RECENTS keeps the run out of the recents
        // list.
        return new Intent(context, MockingActivity.class)
                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS
                        | Intent.FLAG_ACTIVITY_NO_ANIMATION | Intent.FLAG_ACTIVITY_CLEAR_TASK)
                .putExtra(EXTRA_LATITUDE, latitude)
                .putExtra(EXTRA_LONGITUDE, longitude)
                .putExtra(EXTRA_ALTITUDE, altitude)
                .putExtra(EXTRA_SPEED, speed)
                .putExtra(EXTRA_ACCURACY, accuracy)
                .putExtra(EXTRA_BEARING, bearing);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Created before readExtras and the permission check, because checkPermission calls
        // startMocking right away when permission is granted.
        mockLocation = new MockLocationProvider(this);

        readExtras();

        // FLAG_SECURE blocks screenshots and non-secure displays from showing this window while
        // secure mode is on.
        if (App.getInstance().getLocationProvider().isSecureModeEnabled()) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        }

        setContentView(R.layout.activity_mocking);
        // Touches outside the window do not finish the activity; it closes only through
        // finishActivity.
        setFinishOnTouchOutside(false);
        ButterKnife.bind(this);
        checkPermission();
    }

    private void readExtras() {
        Intent intent = getIntent();
        // Each getter falls back to 0 when its extra is absent. If reading throws, the error is
        // logged and the activity finishes with whatever values were read so far.
        try {
            latitude = intent.getDoubleExtra(EXTRA_LATITUDE, 0);
            longitude = intent.getDoubleExtra(EXTRA_LONGITUDE, 0);
            altitude = intent.getDoubleExtra(EXTRA_ALTITUDE, 0);
            speed = intent.getFloatExtra(EXTRA_SPEED, 0);
            accuracy = intent.getFloatExtra(EXTRA_ACCURACY, 0);
            bearing = intent.getFloatExtra(EXTRA_BEARING, 0);
        } catch (Exception e) {
            Crashlytics.logException(e);
            finishActivity();
        }
    }

    private void checkPermission() {
        // Without fine location permission, neither the timer nor the client is started; an error
        // dialog is shown and the activity finishes.
        if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            startTimer();
            // The first check runs at once, which starts the client connection without waiting for
            // the first timer tick.
            checkTimeout();
            startMocking();
        } else {
            showErrorMessage(R.string.location_permission_message);
            finishActivity();
        }
    }

    private void startTimer() {
        // The timer runs for 100 000 ms with a 1000 ms tick interval.
        timer = new MockingTimer(this, 100 * 1000, 1000);
        startTime = System.currentTimeMillis();
        timer.start();
    }

    private void connectClient() {
        // The client is built and connected only on the first call. Later calls reconnect it only
        // when it is neither connected nor connecting, so calling this on every tick never
        // restarts a connection that is in progress.
        if (apiClient == null) {
            apiClient = new GoogleApiClient.Builder(this)
                    .addConnectionCallbacks(this)
                    .addOnConnectionFailedListener(this)
                    .addApi(LocationServices.API)
                    .build();
            apiClient.connect();
        } else if (!apiClient.isConnected() && !apiClient.isConnecting())
            apiClient.reconnect();
    }

    private void startMocking() {
        mockLocation.setMockLocation(latitude, longitude, altitude, speed, accuracy, bearing, true);
    }

    /**
     * Called on each tick; connects the client, or reconnects it once it is neither connected nor
     * connecting, so its location updates stay requested. After 3 s the dialog is shown once,
     * after 7 s it is told mocking is delayed, and after 20 s the activity finishes.
     */
    final void checkTimeout() {
        connectClient();
        // The largest threshold is tested first, so only one branch runs per call. For example, at
        // 8 500 ms elapsed the 20 s test fails and the 7 s branch runs, skipping the 3 s branch;
        // at 21 000 ms the activity finishes.
        if (System.currentTimeMillis() - startTime > 20000L) {
            finishActivity();
        } else if (System.currentTimeMillis() - startTime > 7000L) {
            Fragment f = getFragmentManager().findFragmentByTag(MOCKING_DIALOG_TAG);
            if (f instanceof MockingDialogFragment) {
                ((MockingDialogFragment) f).showCloseButton();
            }
        } else if (System.currentTimeMillis() - startTime > 3000L) {
            Fragment f = getFragmentManager().findFragmentByTag(MOCKING_DIALOG_TAG);
            // The tag lookup keeps a second dialog from being added on later ticks between 3 s and
            // 7 s.
            if (!(f instanceof MockingDialogFragment)) {
                MockingDialogFragment.newBuilder().setTag(MOCKING_DIALOG_TAG).show(getFragmentManager());
            }
        }
    }

    @Override
    @SuppressLint("MissingPermission")
    public void onConnected(Bundle bundle) {
        locationRequest = LocationRequest.create();
        // Interval and fastest interval of 0 ask for fixes as often as the provider can deliver
        // them.
        locationRequest.setInterval(0);
        locationRequest.setFastestInterval(0);
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        LocationServices.FusedLocationApi.requestLocationUpdates(apiClient, locationRequest, this);
    }

    @Override
    public void onConnectionSuspended(int cause) {
        // A suspended connection is treated like a failure, so there is no reconnect path once
        // this fires.
        showErrorMessage(R.string.sorry_unknown_error);
        finishActivity();
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        showErrorMessage(R.string.sorry_unknown_error);
        finishActivity();
    }

    @Override
    public void onLocationChanged(Location location) {
        // Mock fixes are ignored and leave the activity open until the timeout; the first fix
        // without the mock flag ends the run.
        if (!location.isFromMockProvider()) {
            finishActivity();
        }
    }

    @Override
    public void onCloseRequested() {
        finishActivity();
    }

    private void showErrorMessage(int errorMessageResId) {
        showErrorDialog(R.string.error_title, errorMessageResId);
    }

    private void showErrorDialog(int titleResId, int messageResId) {
        PendingDialog pendingDialog = DialogBuilder.create()
                .title(titleResId)
                .message(messageResId)
                .positiveButton(android.R.string.ok)
                .build(DialogUtils.DEFAULT);

        try {
            pendingDialog.show(getFragmentManager());
        } catch (Exception e) {
            /* to ensure showing error in any case use toast message */
            Toast.makeText(this, messageResId, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onDestroy() {
        releaseResources();
        super.onDestroy();
    }

    private void releaseResources() {
        // Runs from finishActivity and again from onDestroy. Each step checks for null and ignores
        // its own exception, so a failure while cancelling the timer does not stop the client from
        // being disconnected.
        try {
            if (timer != null)
                timer.cancel();
        } catch (Exception e) {
        }
        try {
            if (apiClient != null) {
                LocationServices.FusedLocationApi.removeLocationUpdates(apiClient, this);
                apiClient.disconnect();
            }
        } catch (Exception e) {
        }
    }

    final void finishActivity() {
        releaseResources();
        // From Lollipop on, finishAndRemoveTask also drops the task, which this activity's
        // NEW_TASK launch created. Older versions fall back to a plain finish.
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                super.finishAndRemoveTask();
            } else {
                super.finish();
            }
        } catch (Exception e) {
            Crashlytics.logException(e);
        }
    }
}

/*
 * Shows a full-screen map overlay from a foreground service and hands the user's choice back to
 * OverlayService. onCreate adds a RouteMapView to the window. A START intent then loads the route,
 * current position, next index, direction and mode from its extras before the view shows its route
 * state. Each action the view reports stores its value, sends everything to OverlayService with a
 * RouteAction and then stops this service, whose onDestroy removes the view and ends the process.
 * The notification's close button comes back as a CLOSE intent and takes the same path as
 * stopOverlay.
 */
package com.teltanex.gpsjoystick.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.IBinder;
import android.os.Parcelable;
import android.os.Process;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.WindowManager;

import com.teltanex.gpsjoystick.R;
import com.teltanex.gpsjoystick.app.App;
import com.teltanex.gpsjoystick.data.LocationProvider;
import com.teltanex.gpsjoystick.model.Coordinate;
import com.teltanex.gpsjoystick.model.Route;
import com.teltanex.gpsjoystick.ui.widgets.OverlayActionListener;
import com.teltanex.gpsjoystick.ui.widgets.RouteMapView;

import java.util.ArrayList;
import java.util.List;

import org.parceler.Parcels;

public class MapOverlayService extends Service implements OverlayActionListener {
    /**
     * These keys both read START intents here and write the intent sent to OverlayService, so both
     * sides must agree on them.
     */
    public static final String LAST_POSITION_EXTRA = MapOverlayService.class.getName() + ".lastPosition";
    public static final String LOCATIONS_EXTRA = MapOverlayService.class.getName() + ".locations";
    public static final String NEXT_LOCATION_POSITION_EXTRA = MapOverlayService.class.getName() + ".nextLocationPosition";
    public static final String IS_REVERSED_ROUTE_EXTRA = MapOverlayService.class.getName() + ".isReversedRoute";
    public static final String ROUTE_MODE_EXTRA = MapOverlayService.class.getName() + ".routeMode";
    public static final String MAP_ACTION_EXTRA = MapOverlayService.class.getName() + ".mapAction";

    public static final String START_MAP_ACTION = MapOverlayService.class.getName() + ".startMap";
    /**
     * Private because only this service's own notification sends it.
     */
    private static final String CLOSE_MAP_ACTION = MapOverlayService.class.getName() + ".closeMap";

    private WindowManager windowManager;
    private RouteMapView routeMapView;
    /**
     * Both come from the App singleton when the service object is constructed, so App must be set
     * up before the service starts.
     */
    private final NotificationManager notificationManager = App.getInstance().getNotificationManager();
    private final LocationProvider settings = App.getInstance().getLocationProvider();

    private Coordinate coordinate;
    private List<Coordinate> locations;
    private int nextLocationPosition;
    /**
     * mapAdded keeps addMapView to a single window; mapRemoved keeps releaseMapView to a single
     * successful run.
     */
    private boolean mapAdded;
    private boolean mapRemoved;
    private boolean reversedRoute;
    private int routeMode;

    private Context getContext() {
        return this;
    }

    @Override
    protected void attachBaseContext(Context base) {
        // Every resource lookup in this service, such as getString for the notification, goes
        // through the context that App wraps here.
        super.attachBaseContext(App.getInstance().getContextWrapper().wrap(base));
    }

    @Override
    public IBinder onBind(Intent inputIntent) {
        // Binding yields no binder; the service is driven only by started intents.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        handleIntent(intent);
        // After a sticky restart the intent is null, so handleIntent skips both actions and only
        // reposts the notification.
        return START_STICKY;
    }

    private void handleIntent(Intent intent) {
        if (intent != null) {
            if (START_MAP_ACTION.equals(intent.getAction())) {
                // Extras are stored first so showRouteState gets the new mode; the view exists
                // because onCreate runs before the first onStartCommand.
                storeIntentExtras(intent);
                routeMapView.showRouteState(routeMode);
            } else if (CLOSE_MAP_ACTION.equals(intent.getAction())) {
                stopOverlay();

                // No notification is posted after close, since the service is being stopped.
                return;
            }
        }

        showNotification();
    }

    private void showNotification() {
        Intent closeIntent = new Intent(getContext(), MapOverlayService.class).setAction(CLOSE_MAP_ACTION);
        PendingIntent closePendingIntent = PendingIntent.getService(getContext(), 0, closeIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        String channelId = "";

        // Notification channels exist only from API 26; creating a channel whose id already exists
        // does not reset it, so this can run on every intent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel("GPS_JoyStick_Map", "GPS JoyStick Map", NotificationManager.IMPORTANCE_HIGH);
            channel.setLightColor(ContextCompat.getColor(getContext(), R.color.primary));
            channel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
            notificationManager.createNotificationChannel(channel);
            channelId = "GPS_JoyStick_Map";
        }

        // Ongoing and set to alert only once, so reposting the same notification on later intents
        // does not alert again.
        Notification notification = new NotificationCompat.Builder(getContext(), channelId)
                .setContentTitle("GPS JoyStick Map")
                .setSmallIcon(R.drawable.ic_maps_map)
                .setPriority(NotificationCompat.PRIORITY_MAX)
                .setWhen(0L)
                .setOngoing(true)
                .setOnlyAlertOnce(true)
                .setDefaults(NotificationCompat.DEFAULT_SOUND | NotificationCompat.DEFAULT_LIGHTS)
                .setVibrate(new long[]{0})
                .setColor(ContextCompat.getColor(getContext(), R.color.primary))
                .addAction(android.R.color.transparent, getString(R.string.close), closePendingIntent)
                .build();

        // Repeated calls with the same id 2 update the one foreground notification instead of
        // adding another.
        startForeground(2, notification);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The window manager has to be set before addMapView uses it.
        initWindowManager();
        // The view is added before onStartCommand stores the extras, so getCurrentLocation and
        // getRouteCoordinates return null until a START intent arrives, which the view then shows.
        addMapView();
    }

    private void initWindowManager() {
        windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
    }

    private void storeIntentExtras(Intent inputIntent) {
        // A START intent has to carry this list; each element is a Parceler wrapper that is
        // unwrapped back to a Coordinate.
        List<Parcelable> extra = inputIntent.getParcelableArrayListExtra(LOCATIONS_EXTRA);

        // A fresh list each time, so a new START replaces the previous route entirely.
        locations = new ArrayList<>();

        for (Parcelable parcelable : extra) {
            locations.add(Parcels.unwrap(parcelable));
        }

        coordinate = Parcels.unwrap(inputIntent.getParcelableExtra(LAST_POSITION_EXTRA));

        // -1 when the extra is missing.
        nextLocationPosition = inputIntent.getIntExtra(NEXT_LOCATION_POSITION_EXTRA, -1);

        reversedRoute = inputIntent.getBooleanExtra(IS_REVERSED_ROUTE_EXTRA, false);

        // Without the extra, the route mode saved in settings applies.
        routeMode = inputIntent.getIntExtra(ROUTE_MODE_EXTRA, settings.getRouteMode());
    }

    private int getOverlayType() {
        // From API 26 apps must use the application overlay type; older releases use TYPE_PHONE.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            return WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        }

        return WindowManager.LayoutParams.TYPE_PHONE;
    }

    private WindowManager.LayoutParams applySecureFlag(WindowManager.LayoutParams params) {
        // FLAG_SECURE keeps the window's content out of screenshots and off non-secure displays.
        if (settings.isSecureModeEnabled()) {
            params.flags = params.flags | WindowManager.LayoutParams.FLAG_SECURE;
        }

        return params;
    }

    private void addMapView() {
        if (!mapAdded) {
            mapAdded = true;

            routeMapView = new RouteMapView(getContext());

            routeMapView.setOnActionListener(this);

            // Full screen, translucent and not focusable, so key input goes to the focusable
            // window underneath.
            WindowManager.LayoutParams params = applySecureFlag(new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.MATCH_PARENT,
                    getOverlayType(),
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                    PixelFormat.TRANSLUCENT));

            windowManager.addView(routeMapView, params);
        }
    }

    /**
     * locations is null when no START intent has arrived, as after a sticky restart, and then an
     * empty route is sent. releaseMapView sets it to null, so this must run before onDestroy.
     */
    private void startOverlayService(RouteAction mapAction) {
        // Each coordinate is wrapped with Parcels.wrap, the reverse of storeIntentExtras, so the
        // list can travel in the intent.
        ArrayList<Parcelable> extra = new ArrayList<>();

        if (locations != null) {
            for (Coordinate coordinate : locations) {
                extra.add(Parcels.wrap(Coordinate.class, coordinate));
            }
        }

        // The next index is read through getNextLocationPosition, so the value resumeRoute stored
        // is the one OverlayService receives.
        startService(new Intent(getContext(), OverlayService.class)
                .setAction(OverlayService.HANDLE_MAP_ACTION)
                .putParcelableArrayListExtra(LOCATIONS_EXTRA, extra)
                .putExtra(LAST_POSITION_EXTRA, Parcels.wrap(Coordinate.class, coordinate))
                .putExtra(NEXT_LOCATION_POSITION_EXTRA, getNextLocationPosition())
                .putExtra(ROUTE_MODE_EXTRA, routeMode)
                .putExtra(MAP_ACTION_EXTRA, mapAction));
    }

    @Override
    public FragmentManager getDialogFragmentManager() {
        return null; //Not required here
    }

    @Override
    public Coordinate getCurrentLocation() {
        return coordinate;
    }

    @Override
    public List<Coordinate> getRouteCoordinates() {
        return locations;
    }

    @Override
    public int getNextLocationPosition() {
        return nextLocationPosition;
    }

    @Override
    public boolean isReversedRoute() {
        return reversedRoute;
    }

    @Override
    public void onRouteSaved(Route route, int position) {
        //Not required here
    }

    @Override
    public void setRouteMode(int routeMode) {
        this.routeMode = routeMode;
    }

    @Override
    public void startRoute(List<Coordinate> locations) {
        this.locations = locations;

        // Send first, then stop: stopping leads to onDestroy, which clears locations and ends the
        // process.
        startOverlayService(RouteAction.START);
        stopOverlayService();
    }

    @Override
    public void resumeRoute(List<Coordinate> locations, int nextLocationPosition) {
        this.locations = locations;
        // The resume index is stored before sending so that the intent carries it.
        this.nextLocationPosition = nextLocationPosition;

        startOverlayService(RouteAction.RESUME);
        stopOverlayService();
    }

    @Override
    public void teleport(Coordinate coordinate) {
        // Only the position changes; the route and index from the last START are sent along
        // unchanged.
        this.coordinate = coordinate;

        startOverlayService(RouteAction.TELEPORT);
        stopOverlayService();
    }

    @Override
    public void stopOverlay() {
        // Closing still sends the current values, tagged with RouteAction.NONE.
        startOverlayService(RouteAction.NONE);
        stopOverlayService();
    }

    private void releaseMapView() {
        if (!mapRemoved) {
            // If any step throws, the error is dropped and the finally block still clears
            // routeMapView; mapRemoved then stays false.
            try {
                // Cleared before the view is removed, so getRouteCoordinates returns null while
                // release runs.
                locations = null;
                mapAdded = false;

                if (routeMapView != null) {
                    routeMapView.setOnActionListener(null);
                    routeMapView.setVisibility(View.GONE);
                    routeMapView.release();
                    // The view is removed from the window last, after release has run on it.
                    windowManager.removeView(routeMapView);
                }

                routeMapView = null;
                mapRemoved = true;
            } catch (Exception ignored) {
            } finally {
                routeMapView = null;
            }
        }
    }

    private void stopOverlayService() {
        // Stops this same service, which leads to onDestroy.
        stopService(new Intent(getContext(), MapOverlayService.class));
    }

    @Override
    public void onDestroy() {
        // The view is released before super.onDestroy and before the process is killed.
        releaseMapView();

        super.onDestroy();

        // Ends the whole process once the map overlay is gone
        try {
            Process.killProcess(Process.myPid());
        } catch (Exception ignored) {
        }
    }
}

/*
 * Gives the whole process one place to obtain its services. onCreate stores the Application in a
 * static field. Each synchronized getter builds its service on the first call and returns that
 * same object afterwards. getImportService passes in the object from getLocationProvider, so the
 * settings read there and elsewhere come from one object. Realm handles and system services are
 * fetched anew on each call instead.
 */
package com.teltanex.gpsjoystick.app;

import android.content.ClipboardManager;
import android.app.NotificationManager;

import com.teltanex.gpsjoystick.data.GpxExporter;
import com.teltanex.gpsjoystick.data.ImportService;
import com.teltanex.gpsjoystick.data.LocationProvider;
import com.teltanex.gpsjoystick.data.PackageRepository;
import com.teltanex.gpsjoystick.data.PlaceRepository;
import com.teltanex.gpsjoystick.data.RouteFactory;

import io.realm.Realm;

/**
 * Holds the app-wide services. Each is created on first use and shared afterwards.
 */
public class App extends android.app.Application {

    /**
     * Set in onCreate, so getInstance returns null if it is called before the Application has been
     * created.
     */
    private static App instance;

    private LocationProvider locationProvider;
    private PackageRepository packageRepository;
    private ImportService importService;
    private PlaceRepository placeRepository;
    private RouteFactory routeFactory;
    private GpxExporter gpxExporter;
    private AppContextWrapper contextWrapper;

    public static App getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    /**
     * All lazy getters lock the same App monitor, so the check and the creation happen as one step
     * and two threads calling at once still share one instance.
     */
    public synchronized LocationProvider getLocationProvider() {
        if (locationProvider == null) {
            locationProvider = new LocationProvider(this);
        }
        return locationProvider;
    }

    public synchronized PackageRepository getPackageRepository() {
        if (packageRepository == null) {
            packageRepository = new PackageRepository(this);
        }
        return packageRepository;
    }

    public synchronized ImportService getImportService() {
        if (importService == null) {
            // The nested getLocationProvider call takes the same lock again, which Java allows for
            // a thread that already holds it.
            importService = new ImportService(getLocationProvider());
        }
        return importService;
    }

    public synchronized PlaceRepository getPlaceRepository() {
        if (placeRepository == null) {
            placeRepository = new PlaceRepository();
        }
        return placeRepository;
    }

    public synchronized RouteFactory getRouteFactory() {
        if (routeFactory == null) {
            routeFactory = new RouteFactory();
        }
        return routeFactory;
    }

    public synchronized GpxExporter getGpxExporter() {
        if (gpxExporter == null) {
            gpxExporter = new GpxExporter(this);
        }
        return gpxExporter;
    }

    /**
     * A new handle on every call: the caller closes it when done, and the stored data stays.
     */
    public Realm getRealm() {
        return Realm.getDefaultInstance();
    }

    public ClipboardManager getClipboardManager() {
        // Not cached: the cast object comes from getSystemService on every call.
        return (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
    }

    public NotificationManager getNotificationManager() {
        return (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
    }

    public synchronized AppContextWrapper getContextWrapper() {
        if (contextWrapper == null) {
            contextWrapper = new AppContextWrapper();
        }
        return contextWrapper;
    }
}

/*
 * Manages marker types held in memory and the MarkerRecord rows stored for each type in the
 * default Realm. The type list, the set of downloaded ids and the id counter are shared state
 * guarded by the object's monitor, and the methods that change them lock it. Realm work opens and
 * closes its own handle on each call. Each public method returns a Single or Completable whose
 * body runs only when subscribed, on the subscribing thread, since none of them sets a scheduler.
 */
package com.teltanex.gpsjoystick.data;

import com.teltanex.gpsjoystick.core.PreferenceKey;
import com.teltanex.gpsjoystick.database.model.MarkerRecord;
import com.teltanex.gpsjoystick.model.MarkerType;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.Set;

import gpxparser.GpxWaypoint;
import io.realm.Realm;
import io.realm.RealmResults;
import rx.Completable;
import rx.Scheduler;
import rx.Single;
import rx.schedulers.Schedulers;

/**
 * Keeps the marker types for the life of the process and writes their markers to the shared
 * Realm store. Types 1 and 2 exist from the start; new ids are never reused.
 */
public class ImportService {

    /**
     * Read only for CUSTOM_MARKERS_ENABLED, which decides whether downloaded types are listed.
     */
    private final LocationProvider settings;
    private final List<MarkerType> markerTypes = new ArrayList<>();
    /**
     * Ids of types added by replaceCustomMarkerTypes; every id here also has an entry in
     * markerTypes.
     */
    private final Set<Integer> customTypeIds = new HashSet<>();
    /**
     * Next id handed out by addType; it starts past the two built-in types and only grows. Two
     * added types get 3 and 4, and a later download of two gets 5 and 6 even after 3 and 4 are
     * gone.
     */
    private int nextId = 3;

    public ImportService(LocationProvider settings) {
        this.settings = settings;
        markerTypes.add(MarkerType.builder().id(1).name("Default markers").build());
        markerTypes.add(MarkerType.builder().id(2).name("Other markers").build());
    }

    public Scheduler getScheduler() {
        return Schedulers.io();
    }

    /**
     * Every type in id order with its stored marker count. Downloaded types are left out until
     * custom markers are enabled.
     */
    public Single<List<MarkerType>> getAllMarkerTypes() {
        return Single.fromCallable(() -> {
            // A setting that was never written reads as false, so downloaded types stay hidden by
            // default.
            boolean customEnabled = settings.get(PreferenceKey.CUSTOM_MARKERS_ENABLED);
            List<MarkerType> result = new ArrayList<>();
            synchronized (this) {
                for (MarkerType markerType : markerTypes) {
                    if (customEnabled || !customTypeIds.contains(markerType.getId())) {
                        // Each listed type is a copy with a fresh count from Realm; the stored
                        // entries keep whatever count they were built with.
                        result.add(withCount(markerType));
                    }
                }
            }
            return result;
        });
    }

    public Single<MarkerType> addMarkerType(String name, String iconUrl) {
        return Single.fromCallable(() -> addType(name, iconUrl));
    }

    public Single<MarkerType> updateMarkerType(int id, String name, String iconUrl) {
        return Single.fromCallable(() -> {
            synchronized (this) {
                // An unknown id throws NoSuchElementException, which the Single delivers as an
                // error.
                int index = indexOf(id);
                // toBuilder keeps the id, description, order and count; only the name and icon
                // change.
                MarkerType updated = markerTypes.get(index).toBuilder().name(name).iconUrl(iconUrl).build();
                markerTypes.set(index, updated);
                return withCount(updated);
            }
        });
    }

    /**
     * Deletes the markers of the type and keeps the type; emits how many were removed.
     */
    public Single<Integer> clearMarkers(MarkerType markerType) {
        return Single.fromCallable(() -> deleteMarkers(markerType.getId()));
    }

    /**
     * Deletes the type and its markers; emits how many markers were removed.
     */
    public Single<Integer> deleteMarkerType(MarkerType markerType) {
        return Single.fromCallable(() -> {
            synchronized (this) {
                // The type leaves the list under the lock, but its markers are deleted after the
                // lock is released.
                markerTypes.remove(indexOf(markerType.getId()));
                customTypeIds.remove(markerType.getId());
            }
            return deleteMarkers(markerType.getId());
        });
    }

    /**
     * Stores downloaded types under new ids, in place of an earlier download and its markers.
     */
    public Completable replaceCustomMarkerTypes(List<MarkerType> downloaded) {
        return Completable.fromAction(() -> {
            synchronized (this) {
                // The loop removes entries from markerTypes only; the set it walks is cleared
                // after the loop.
                for (Integer id : customTypeIds) {
                    markerTypes.remove(indexOf(id));
                    deleteMarkers(id);
                }
                customTypeIds.clear();
                for (MarkerType markerType : downloaded) {
                    // addType takes the same monitor again, which this thread already holds.
                    customTypeIds.add(addType(markerType.getName(), markerType.getIconUrl()).getId());
                }
            }
        });
    }

    /**
     * Stores one marker of the type per point, under ids above every stored one.
     */
    public Completable importMarkers(int markerTypeId, List<GpxWaypoint> points) {
        return Completable.fromAction(() -> {
            try (Realm realm = Realm.getDefaultInstance()) {
                realm.beginTransaction();
                // Max on an empty table is null, so numbering then starts at 1. With a largest id
                // of 7, three points get 8, 9 and 10.
                Number maxId = realm.where(MarkerRecord.class).max("id");
                int id = maxId == null ? 0 : maxId.intValue();
                for (GpxWaypoint point : points) {
                    MarkerRecord marker = realm.createObject(MarkerRecord.class);
                    marker.setId(++id);
                    marker.setTypeId(markerTypeId);
                    marker.setLatitude(point.getLatitude());
                    marker.setLongitude(point.getLongitude());
                    marker.setAltitude(point.getElevation());
                }
                realm.commitTransaction();
            }
        });
    }

    /**
     * Synchronized on the same monitor as the blocks above, so ids stay unique when addMarkerType
     * calls it without another lock.
     */
    private synchronized MarkerType addType(String name, String iconUrl) {
        MarkerType markerType = MarkerType.builder().id(nextId++).name(name).iconUrl(iconUrl).build();
        markerTypes.add(markerType);
        return markerType;
    }

    private int indexOf(int id) {
        for (int i = 0; i < markerTypes.size(); i++) {
            if (markerTypes.get(i).getId() == id) {
                return i;
            }
        }
        throw new NoSuchElementException("No marker type with id " + id);
    }

    private MarkerType withCount(MarkerType markerType) {
        try (Realm realm = Realm.getDefaultInstance()) {
            long count = realm.where(MarkerRecord.class).equalTo("typeId", markerType.getId()).count();
            // The long count is narrowed to int.
            return markerType.toBuilder().count((int) count).build();
        }
    }

    private int deleteMarkers(int typeId) {
        try (Realm realm = Realm.getDefaultInstance()) {
            realm.beginTransaction();
            RealmResults<MarkerRecord> markers = realm.where(MarkerRecord.class).equalTo("typeId", typeId).findAll();
            for (MarkerRecord marker : markers) {
                marker.deleteFromRealm();
            }
            realm.commitTransaction();
            return markers.size();
        }
    }
}

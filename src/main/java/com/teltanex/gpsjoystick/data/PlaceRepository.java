package com.teltanex.gpsjoystick.data;

import com.teltanex.gpsjoystick.model.PlaceLocation;

import java.util.ArrayList;
import java.util.List;
import java.util.NoSuchElementException;

import gpxparser.GpxWaypoint;
import rx.Single;

/**
 * The favourite places, kept for the life of the process in their sort order.
 */
public class PlaceRepository {

    private final List<PlaceLocation> places = new ArrayList<>();
    private int nextId = 1;

    public Single<List<PlaceLocation>> getPlaceLocations() {
        return Single.fromCallable(() -> {
            synchronized (this) {
                return new ArrayList<>(places);
            }
        });
    }

    /**
     * Stores the waypoint as a favourite at the end of the list: its name, its description as the
     * address, and its position.
     */
    public Single<PlaceLocation> addFavorite(GpxWaypoint waypoint) {
        return Single.fromCallable(() -> {
            synchronized (this) {
                PlaceLocation place = PlaceLocation.builder()
                        .setId(nextId++)
                        .setName(waypoint.getName())
                        .setAddress(waypoint.getDescription())
                        .setLatitude(waypoint.getLatitude())
                        .setLongitude(waypoint.getLongitude())
                        .setAltitude(waypoint.getElevation())
                        .setSortOrder(places.size())
                        .build();
                places.add(place);
                return place;
            }
        });
    }

    /**
     * Replaces the stored place with the same id; a place that is not stored is an error.
     */
    public Single<PlaceLocation> updatePlaceLocation(PlaceLocation place) {
        return Single.fromCallable(() -> {
            synchronized (this) {
                for (int i = 0; i < places.size(); i++) {
                    if (places.get(i).getId() == place.getId()) {
                        places.set(i, place);
                        return place;
                    }
                }
                throw new NoSuchElementException("No stored place with id " + place.getId());
            }
        });
    }
}

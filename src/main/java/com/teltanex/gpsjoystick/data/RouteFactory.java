package com.teltanex.gpsjoystick.data;

import com.teltanex.gpsjoystick.model.Coordinate;
import com.teltanex.gpsjoystick.model.Route;

import java.util.ArrayList;
import java.util.List;
import java.util.NoSuchElementException;

import gpxparser.GpxWaypoint;
import rx.Single;

/**
 * Makes routes from GPX points and keeps them for the life of the process.
 */
public class RouteFactory {

    private final List<Route> routes = new ArrayList<>();
    private int nextId = 1;

    public Single<List<Route>> getRoutes() {
        return Single.fromCallable(() -> {
            synchronized (this) {
                return new ArrayList<>(routes);
            }
        });
    }

    /**
     * Stores a route through the points, in order, at the end of the list.
     */
    public Single<Route> createRoute(String name, List<GpxWaypoint> points) {
        return Single.fromCallable(() -> {
            List<Coordinate> coordinates = new ArrayList<>();
            for (GpxWaypoint point : points) {
                coordinates.add(Coordinate.builder()
                        .latitude(point.getLatitude())
                        .longitude(point.getLongitude())
                        .altitude(point.getElevation())
                        .name(point.getName())
                        .build());
            }
            synchronized (this) {
                Route route = Route.builder()
                        .id(nextId++)
                        .name(name)
                        .sortOrder(routes.size())
                        .coordinates(coordinates)
                        .build();
                routes.add(route);
                return route;
            }
        });
    }

    /**
     * Replaces the stored route with the same id; a route that is not stored is an error.
     */
    public Single<Route> updateRoute(Route route) {
        return Single.fromCallable(() -> {
            synchronized (this) {
                for (int i = 0; i < routes.size(); i++) {
                    if (routes.get(i).getId() == route.getId()) {
                        routes.set(i, route);
                        return route;
                    }
                }
                throw new NoSuchElementException("No stored route with id " + route.getId());
            }
        });
    }
}

package com.teltanex.gpsjoystick.model;

import org.parceler.Parcel;

import java.util.List;

/**
 * Built only through the builder. getCoordinates returns the very list given to the builder, not a
 * copy, so editors can change it in place.
 */
@Parcel
public abstract class Route {
    public static RouteBuilder builder() {
        return new AutoValue_Route.Builder();
    }

    Route() {

    }

    public abstract int getId();

    public abstract String getName();

    public abstract int getSortOrder();

    public abstract List<Coordinate> getCoordinates();

    public abstract RouteBuilder toBuilder();
}

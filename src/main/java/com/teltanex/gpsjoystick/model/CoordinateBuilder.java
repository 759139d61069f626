/*
 * Declares the fluent setters for a Coordinate, each returning the builder so calls chain, with
 * build producing the instance; altitude takes a boxed Double so it can be absent.
 */
package com.teltanex.gpsjoystick.model;

public abstract class CoordinateBuilder {
    public abstract CoordinateBuilder latitude(double latitude);

    public abstract CoordinateBuilder longitude(double longitude);

    public abstract CoordinateBuilder altitude(Double altitude);

    public abstract CoordinateBuilder name(String name);

    public abstract Coordinate build();
}

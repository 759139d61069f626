/*
 * Chained setters, each returning the builder, fill a Route's fields; build() then yields the
 * Route.
 */
package com.teltanex.gpsjoystick.model;

import java.util.List;

public abstract class RouteBuilder {
    public abstract RouteBuilder id(int id);

    public abstract RouteBuilder name(String name);

    public abstract RouteBuilder sortOrder(int sortOrder);

    public abstract RouteBuilder coordinates(List<Coordinate> coordinates);

    public abstract Route build();
}

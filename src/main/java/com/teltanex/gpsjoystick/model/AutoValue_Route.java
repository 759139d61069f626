/*
 * Holds a route as an immutable id, name, sort order and coordinate list, built through the nested
 * Builder or copied with toBuilder. The list reference is stored exactly as passed, with no copy,
 * so changes made through that list show up in the route and in its equality and hash. Equality
 * accepts any Route and compares the list with the list's own equals.
 */
package com.teltanex.gpsjoystick.model;

import java.util.List;

final class AutoValue_Route extends Route {
    private final int id;
    private final String name;
    private final int sortOrder;
    private final List<Coordinate> coordinates;

    private AutoValue_Route(int id, String name, int sortOrder, List<Coordinate> coordinates) {
        this.id = id;
        this.name = name;
        this.sortOrder = sortOrder;
        this.coordinates = coordinates;
    }

    @Override
    public int getId() {
        return id;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public int getSortOrder() {
        return sortOrder;
    }

    @Override
    public List<Coordinate> getCoordinates() {
        return coordinates;
    }

    @Override
    public RouteBuilder toBuilder() {
        return new Builder(this);
    }

    @Override
    public String toString() {
        return "Route{"
                + "id=" + id + ", "
                + "name=" + name + ", "
                + "sortOrder=" + sortOrder + ", "
                + "coordinates=" + coordinates
                + "}";
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (o instanceof Route) {
            Route that = (Route) o;
            // List equality is element by element in order; a null list equals only another null
            // list.
            return this.id == that.getId()
                    && (this.name == null ? that.getName() == null : this.name.equals(that.getName()))
                    && this.sortOrder == that.getSortOrder()
                    && (this.coordinates == null ? that.getCoordinates() == null : this.coordinates.equals(that.getCoordinates()));
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Uses the same multiply-by-1000003-then-XOR scheme as the other values. The list's hash
        // depends on its elements, so editing the list changes this route's hash while it sits in
        // a hash-based collection.
        int h = 1;
        h *= 1000003;
        h ^= id;
        h *= 1000003;
        h ^= (name == null) ? 0 : name.hashCode();
        h *= 1000003;
        h ^= sortOrder;
        h *= 1000003;
        h ^= (coordinates == null) ? 0 : coordinates.hashCode();
        return h;
    }

    /**
     * With no coordinates call, build yields a null list, which Route$$Parcelable writes as a
     * count of -1 and reads back as null.
     */
    static final class Builder extends RouteBuilder {
        private int id;
        private String name;
        private int sortOrder;
        private List<Coordinate> coordinates;

        Builder() {

        }

        Builder(Route source) {
            this.id = source.getId();
            this.name = source.getName();
            this.sortOrder = source.getSortOrder();
            // The copy shares the source's list reference rather than duplicating it.
            this.coordinates = source.getCoordinates();
        }

        @Override
        public RouteBuilder id(int id) {
            this.id = id;
            return this;
        }

        @Override
        public RouteBuilder name(String name) {
            this.name = name;
            return this;
        }

        @Override
        public RouteBuilder sortOrder(int sortOrder) {
            this.sortOrder = sortOrder;
            return this;
        }

        @Override
        public RouteBuilder coordinates(List<Coordinate> coordinates) {
            this.coordinates = coordinates;
            return this;
        }

        @Override
        public Route build() {
            // Passes the list reference straight through, so the built route and this builder
            // share it.
            return new AutoValue_Route(this.id, this.name, this.sortOrder, this.coordinates);
        }
    }
}

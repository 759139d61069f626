/*
 * Declares the set-prefixed fluent builder for PlaceLocation, where each setter returns the
 * builder for chaining. No setter is required before build; fields left unset keep the
 * implementing Builder's defaults.
 */
package com.teltanex.gpsjoystick.model;

public abstract class PlaceLocationBuilder {
    public abstract PlaceLocationBuilder setId(int id);

    public abstract PlaceLocationBuilder setName(String name);

    public abstract PlaceLocationBuilder setAddress(String address);

    public abstract PlaceLocationBuilder setLatitude(double latitude);

    public abstract PlaceLocationBuilder setLongitude(double longitude);

    public abstract PlaceLocationBuilder setAltitude(double altitude);

    public abstract PlaceLocationBuilder setSortOrder(int sortOrder);

    public abstract PlaceLocation build();
}

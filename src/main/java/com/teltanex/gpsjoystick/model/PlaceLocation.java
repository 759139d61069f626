/*
 * A favourite place whose instances come from AutoValue_PlaceLocation.Builder, with id, name,
 * optional address, position and sort order. The @Parcel annotation pairs it with
 * PlaceLocation$$Parcelable for passing between Android components.
 */
package com.teltanex.gpsjoystick.model;

import org.parceler.Parcel;

/**
 * A favourite place, built only through the builder; address may be null.
 */
@Parcel
public abstract class PlaceLocation {
    public static PlaceLocationBuilder builder() {
        return new AutoValue_PlaceLocation.Builder();
    }

    /**
     * Package-private, so every subclass lives in this package.
     */
    PlaceLocation() {

    }

    public abstract int getId();

    public abstract String getName();

    public abstract String getAddress();

    public abstract double getLatitude();

    public abstract double getLongitude();

    /**
     * Unlike Coordinate's nullable altitude this is a primitive, so it is 0.0 when never set
     * through the builder.
     */
    public abstract double getAltitude();

    public abstract int getSortOrder();

    public abstract PlaceLocationBuilder toBuilder();
}

/*
 * Describes a map point whose instances come from AutoValue_Coordinate.Builder, carrying latitude,
 * longitude, an optional boxed altitude and a name. It converts to and from the maps LatLng type,
 * and the @Parcel annotation pairs it with Coordinate$$Parcelable for passing through Android
 * parcels.
 */
package com.teltanex.gpsjoystick.model;

import com.google.android.gms.maps.model.LatLng;

import org.parceler.Parcel;

/**
 * Built only through the builder; altitude and name may be null.
 */
@Parcel
public abstract class Coordinate {
    public static CoordinateBuilder builder() {
        return new AutoValue_Coordinate.Builder();
    }

    /**
     * Copies only latitude and longitude from the LatLng; name is never set here.
     */
    public static Coordinate from(LatLng latLng, Double altitude) {
        return builder()
                .latitude(latLng.latitude)
                .longitude(latLng.longitude)
                .altitude(altitude)
                .build();
    }

    /**
     * Package-private, so every subclass lives in this package.
     */
    Coordinate() {

    }

    public abstract double getLatitude();

    public abstract double getLongitude();

    public abstract Double getAltitude();

    public abstract String getName();

    /**
     * Builds a new LatLng on each call, and altitude and name are dropped.
     */
    public LatLng getLatLng() {
        return new LatLng(getLatitude(), getLongitude());
    }

    public abstract CoordinateBuilder toBuilder();
}

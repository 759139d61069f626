package com.teltanex.gpsjoystick.model;

import org.parceler.Parcel;

/**
 * Built only through the builder; description and iconUrl may be null, and order and count default
 * to 0 when not set.
 */
@Parcel
public abstract class MarkerType {
    public static MarkerTypeBuilder builder() {
        return new AutoValue_MarkerType.Builder();
    }

    MarkerType() {

    }

    public abstract int getId();

    public abstract String getName();

    public abstract String getDescription();

    public abstract String getIconUrl();

    public abstract int getOrder();

    public abstract int getCount();

    public abstract MarkerTypeBuilder toBuilder();
}

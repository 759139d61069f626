/*
 * Declares the fluent builder for MarkerType. Each setter returns the builder, which lets
 * MarkerType$$Parcelable.read chain them so its parcel reads run left to right in write order, and
 * build yields the value.
 */
package com.teltanex.gpsjoystick.model;

public abstract class MarkerTypeBuilder {
    public abstract MarkerTypeBuilder id(int id);

    public abstract MarkerTypeBuilder name(String name);

    public abstract MarkerTypeBuilder description(String description);

    public abstract MarkerTypeBuilder iconUrl(String iconUrl);

    public abstract MarkerTypeBuilder order(int order);

    public abstract MarkerTypeBuilder count(int count);

    public abstract MarkerType build();
}

/*
 * Abstract value holding one name, built through the AutoValue_HeaderItem builder; create sets it
 * in one step, which is how HeaderItem$$Parcelable rebuilds it.
 */
package com.teltanex.gpsjoystick.model;

import org.parceler.Parcel;

@Parcel
public abstract class HeaderItem {
    public static HeaderItemBuilder builder() {
        return new AutoValue_HeaderItem.Builder();
    }

    public static HeaderItem create(String name) {
        return builder()
                .setName(name)
                .build();
    }

    HeaderItem() {

    }

    public abstract String getName();

    public abstract HeaderItemBuilder toBuilder();
}

/*
 * Abstract value holding one text string, built through the AutoValue_TextItem builder; create
 * sets it in one step so TextItem$$Parcelable can rebuild it.
 */
package com.teltanex.gpsjoystick.model;

import org.parceler.Parcel;

@Parcel
public abstract class TextItem {
    public static TextItemBuilder builder() {
        return new AutoValue_TextItem.Builder();
    }

    public static TextItem create(String text) {
        return builder()
                .setText(text)
                .build();
    }

    TextItem() {

    }

    public abstract String getText();

    public abstract TextItemBuilder toBuilder();
}

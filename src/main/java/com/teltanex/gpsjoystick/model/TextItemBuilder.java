/*
 * Chained setText fills the text, then build() yields the TextItem.
 */
package com.teltanex.gpsjoystick.model;

public abstract class TextItemBuilder {
    public abstract TextItemBuilder setText(String text);

    public abstract TextItem build();
}

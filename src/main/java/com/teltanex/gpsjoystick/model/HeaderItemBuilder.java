/*
 * Declares the builder for HeaderItem: a single chainable name setter and build, which returns the
 * finished item.
 */
package com.teltanex.gpsjoystick.model;

public abstract class HeaderItemBuilder {
    public abstract HeaderItemBuilder setName(String name);

    public abstract HeaderItem build();
}

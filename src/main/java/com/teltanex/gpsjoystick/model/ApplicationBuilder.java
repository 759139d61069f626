/*
 * Chained setters for an Application's name and package name; build returns the value.
 */
package com.teltanex.gpsjoystick.model;

public abstract class ApplicationBuilder {
    public abstract ApplicationBuilder setName(String name);

    public abstract ApplicationBuilder setPackageName(String packageName);

    public abstract Application build();
}

/*
 * An app's display name and package name held as an abstract value, built through the
 * AutoValue_Application builder; create fills both in one call, as the parcel reader does.
 */
package com.teltanex.gpsjoystick.model;

import org.parceler.Parcel;

@Parcel
public abstract class Application {
    public static ApplicationBuilder builder() {
        return new AutoValue_Application.Builder();
    }

    public static Application create(String name, String packageName) {
        return builder()
                .setName(name)
                .setPackageName(packageName)
                .build();
    }

    Application() {

    }

    public abstract String getName();

    public abstract String getPackageName();

    public abstract ApplicationBuilder toBuilder();
}

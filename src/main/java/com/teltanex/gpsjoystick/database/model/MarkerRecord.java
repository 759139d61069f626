/*
 * Realm model for one imported marker: its id, the marker type id it belongs to, and its position.
 * ImportService queries these rows by typeId and numbers new ones past the largest id.
 */
package com.teltanex.gpsjoystick.database.model;

import io.realm.RealmObject;

/**
 * One stored marker of a marker type. Queries name the fields, so they keep these names.
 */
public class MarkerRecord extends RealmObject {
    private int id;
    private int typeId;
    private double latitude;
    private double longitude;
    /**
     * Boxed, so a marker can be stored with no altitude at all.
     */
    private Double altitude;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getTypeId() {
        return typeId;
    }

    public void setTypeId(int typeId) {
        this.typeId = typeId;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public Double getAltitude() {
        return altitude;
    }

    public void setAltitude(Double altitude) {
        this.altitude = altitude;
    }
}

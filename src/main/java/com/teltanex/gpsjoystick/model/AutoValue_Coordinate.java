/*
 * Immutable Coordinate of a latitude, a longitude, an optional altitude and an optional name. It
 * has value equality and a Builder that toBuilder fills from an existing value. The doubles are
 * compared by their bit patterns, and hashCode folds the same bits, so the two methods agree.
 */
package com.teltanex.gpsjoystick.model;

final class AutoValue_Coordinate extends Coordinate {
    private final double latitude;
    private final double longitude;
    /**
     * Boxed so that null means no altitude; equals and hashCode treat null on its own.
     */
    private final Double altitude;
    private final String name;

    private AutoValue_Coordinate(double latitude, double longitude, Double altitude, String name) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.altitude = altitude;
        this.name = name;
    }

    @Override
    public double getLatitude() {
        return latitude;
    }

    @Override
    public double getLongitude() {
        return longitude;
    }

    @Override
    public Double getAltitude() {
        return altitude;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public CoordinateBuilder toBuilder() {
        return new Builder(this);
    }

    @Override
    public String toString() {
        return "Coordinate{"
                + "latitude=" + latitude + ", "
                + "longitude=" + longitude + ", "
                + "altitude=" + altitude + ", "
                + "name=" + name
                + "}";
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (o instanceof Coordinate) {
            Coordinate that = (Coordinate) o;
            // Comparing bits makes NaN equal to NaN but 0.0 unequal to -0.0, unlike ==. A
            // coordinate at latitude -0.0 therefore does not equal one at 0.0.
            return Double.doubleToLongBits(this.latitude) == Double.doubleToLongBits(that.getLatitude())
                    && Double.doubleToLongBits(this.longitude) == Double.doubleToLongBits(that.getLongitude())
                    && (this.altitude == null ? that.getAltitude() == null : this.altitude.equals(that.getAltitude()))
                    && (this.name == null ? that.getName() == null : this.name.equals(that.getName()));
        }
        return false;
    }

    @Override
    public int hashCode() {
        int h = 1;
        h *= 1000003;
        // Folds the 64 bits to 32 by XOR-ing the high half into the low half. For 1.0 the bits
        // 0x3FF0000000000000 give 0x3FF00000, the same as Double.hashCode.
        h ^= (int) ((Double.doubleToLongBits(latitude) >>> 32) ^ Double.doubleToLongBits(latitude));
        h *= 1000003;
        h ^= (int) ((Double.doubleToLongBits(longitude) >>> 32) ^ Double.doubleToLongBits(longitude));
        h *= 1000003;
        h ^= (altitude == null) ? 0 : altitude.hashCode();
        h *= 1000003;
        h ^= (name == null) ? 0 : name.hashCode();
        return h;
    }

    static final class Builder extends CoordinateBuilder {
        /**
         * Unset fields build as 0.0 for latitude and longitude and null for altitude and name;
         * build checks nothing.
         */
        private double latitude;
        private double longitude;
        private Double altitude;
        private String name;

        Builder() {

        }

        /**
         * Copies all four fields, so toBuilder followed by one setter changes just that field.
         */
        Builder(Coordinate source) {
            this.latitude = source.getLatitude();
            this.longitude = source.getLongitude();
            this.altitude = source.getAltitude();
            this.name = source.getName();
        }

        @Override
        public CoordinateBuilder latitude(double latitude) {
            this.latitude = latitude;
            return this;
        }

        @Override
        public CoordinateBuilder longitude(double longitude) {
            this.longitude = longitude;
            return this;
        }

        @Override
        public CoordinateBuilder altitude(Double altitude) {
            this.altitude = altitude;
            return this;
        }

        @Override
        public CoordinateBuilder name(String name) {
            this.name = name;
            return this;
        }

        @Override
        public Coordinate build() {
            return new AutoValue_Coordinate(this.latitude, this.longitude, this.altitude, this.name);
        }
    }
}

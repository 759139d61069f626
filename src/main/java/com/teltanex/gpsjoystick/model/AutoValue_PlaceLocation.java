/*
 * Holds one place as an immutable value. The nested Builder is the only caller of the private
 * constructor, and it fills seven final fields. toBuilder seeds a fresh Builder from the current
 * values, so a caller can change some fields and build a new instance while this one stays
 * unchanged. equals and hashCode use all seven fields, and equals reads the other side through its
 * getters, so any PlaceLocation with the same values compares equal.
 */
package com.teltanex.gpsjoystick.model;

final class AutoValue_PlaceLocation extends PlaceLocation {
    private final int id;
    private final String name;
    private final String address;
    private final double latitude;
    private final double longitude;
    private final double altitude;
    private final int sortOrder;

    /**
     * No field is checked, so name and address may be null and any double, including NaN, is
     * stored as given.
     */
    private AutoValue_PlaceLocation(int id, String name, String address, double latitude, double longitude, double altitude, int sortOrder) {
        this.id = id;
        this.name = name;
        this.address = address;
        this.latitude = latitude;
        this.longitude = longitude;
        this.altitude = altitude;
        this.sortOrder = sortOrder;
    }

    @Override
    public int getId() {
        return id;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getAddress() {
        return address;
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
    public double getAltitude() {
        return altitude;
    }

    @Override
    public int getSortOrder() {
        return sortOrder;
    }

    @Override
    public PlaceLocationBuilder toBuilder() {
        // The copy constructor reads this instance's getters, so later setter calls on the
        // returned builder never reach this object.
        return new Builder(this);
    }

    @Override
    public String toString() {
        return "PlaceLocation{"
                + "id=" + id + ", "
                + "name=" + name + ", "
                + "address=" + address + ", "
                + "latitude=" + latitude + ", "
                + "longitude=" + longitude + ", "
                + "altitude=" + altitude + ", "
                + "sortOrder=" + sortOrder
                + "}";
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (o instanceof PlaceLocation) {
            PlaceLocation that = (PlaceLocation) o;
            // Doubles are compared by bit pattern, so NaN equals NaN while 0.0 and -0.0 differ,
            // matching what hashCode feeds in for the same fields.
            return this.id == that.getId()
                    && (this.name == null ? that.getName() == null : this.name.equals(that.getName()))
                    && (this.address == null ? that.getAddress() == null : this.address.equals(that.getAddress()))
                    && Double.doubleToLongBits(this.latitude) == Double.doubleToLongBits(that.getLatitude())
                    && Double.doubleToLongBits(this.longitude) == Double.doubleToLongBits(that.getLongitude())
                    && Double.doubleToLongBits(this.altitude) == Double.doubleToLongBits(that.getAltitude())
                    && this.sortOrder == that.getSortOrder();
        }
        return false;
    }

    @Override
    public int hashCode() {
        // For each field in declaration order, the hash is multiplied by 1000003 and then XORed
        // with that field's hash, and int overflow simply wraps. For example, with only id = 5 the
        // first step gives 1 * 1000003 = 1000003, and 1000003 ^ 5 = 1000006, so reordering the
        // fields changes every hash.
        int h = 1;
        h *= 1000003;
        h ^= id;
        h *= 1000003;
        h ^= (name == null) ? 0 : name.hashCode();
        h *= 1000003;
        h ^= (address == null) ? 0 : address.hashCode();
        h *= 1000003;
        // The 64-bit pattern is folded to 32 bits by XORing its high half into its low half, the
        // same way Double.hashCode does it.
        h ^= (int) ((Double.doubleToLongBits(latitude) >>> 32) ^ Double.doubleToLongBits(latitude));
        h *= 1000003;
        h ^= (int) ((Double.doubleToLongBits(longitude) >>> 32) ^ Double.doubleToLongBits(longitude));
        h *= 1000003;
        h ^= (int) ((Double.doubleToLongBits(altitude) >>> 32) ^ Double.doubleToLongBits(altitude));
        h *= 1000003;
        h ^= sortOrder;
        return h;
    }

    /**
     * The Builder is mutable, and its fields start at Java defaults (0, null, 0.0), so build with
     * no setters gives id 0, null strings and zero coordinates; no field is required.
     */
    static final class Builder extends PlaceLocationBuilder {
        private int id;
        private String name;
        private String address;
        private double latitude;
        private double longitude;
        private double altitude;
        private int sortOrder;

        Builder() {

        }

        /**
         * Works from any PlaceLocation, since it reads through the getters and not through fields.
         */
        Builder(PlaceLocation source) {
            this.id = source.getId();
            this.name = source.getName();
            this.address = source.getAddress();
            this.latitude = source.getLatitude();
            this.longitude = source.getLongitude();
            this.altitude = source.getAltitude();
            this.sortOrder = source.getSortOrder();
        }

        /**
         * Each setter returns this so that calls can be chained, which
         * PlaceLocation$$Parcelable.read depends on.
         */
        @Override
        public PlaceLocationBuilder setId(int id) {
            this.id = id;
            return this;
        }

        @Override
        public PlaceLocationBuilder setName(String name) {
            this.name = name;
            return this;
        }

        @Override
        public PlaceLocationBuilder setAddress(String address) {
            this.address = address;
            return this;
        }

        @Override
        public PlaceLocationBuilder setLatitude(double latitude) {
            this.latitude = latitude;
            return this;
        }

        @Override
        public PlaceLocationBuilder setLongitude(double longitude) {
            this.longitude = longitude;
            return this;
        }

        @Override
        public PlaceLocationBuilder setAltitude(double altitude) {
            this.altitude = altitude;
            return this;
        }

        @Override
        public PlaceLocationBuilder setSortOrder(int sortOrder) {
            this.sortOrder = sortOrder;
            return this;
        }

        @Override
        public PlaceLocation build() {
            // Each call takes a new snapshot, so build may be called again after more setters
            // without changing instances already built.
            return new AutoValue_PlaceLocation(this.id, this.name, this.address, this.latitude, this.longitude, this.altitude, this.sortOrder);
        }
    }
}

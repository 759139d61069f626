/*
 * Immutable MarkerType of an id, name, description, icon URL, order and count. It has value
 * equality over all six, a matching hash and a Builder that toBuilder seeds from an existing
 * value. ImportService keeps types built this way and hands out copies whose count is set from
 * Realm.
 */
package com.teltanex.gpsjoystick.model;

final class AutoValue_MarkerType extends MarkerType {
    private final int id;
    private final String name;
    private final String description;
    private final String iconUrl;
    private final int order;
    /**
     * Part of equals and hashCode, so the same type with two different counts compares unequal.
     */
    private final int count;

    private AutoValue_MarkerType(int id, String name, String description, String iconUrl, int order, int count) {
        this.id = id;
        this.name = name;
        this.description = description;
        this.iconUrl = iconUrl;
        this.order = order;
        this.count = count;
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
    public String getDescription() {
        return description;
    }

    @Override
    public String getIconUrl() {
        return iconUrl;
    }

    @Override
    public int getOrder() {
        return order;
    }

    @Override
    public int getCount() {
        return count;
    }

    @Override
    public MarkerTypeBuilder toBuilder() {
        return new Builder(this);
    }

    @Override
    public String toString() {
        return "MarkerType{"
                + "id=" + id + ", "
                + "name=" + name + ", "
                + "description=" + description + ", "
                + "iconUrl=" + iconUrl + ", "
                + "order=" + order + ", "
                + "count=" + count
                + "}";
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (o instanceof MarkerType) {
            MarkerType that = (MarkerType) o;
            // Ints are compared with ==, and strings with equals, with null matching only null.
            // Any MarkerType with the same six values matches.
            return this.id == that.getId()
                    && (this.name == null ? that.getName() == null : this.name.equals(that.getName()))
                    && (this.description == null ? that.getDescription() == null : this.description.equals(that.getDescription()))
                    && (this.iconUrl == null ? that.getIconUrl() == null : this.iconUrl.equals(that.getIconUrl()))
                    && this.order == that.getOrder()
                    && this.count == that.getCount();
        }
        return false;
    }

    @Override
    public int hashCode() {
        int h = 1;
        h *= 1000003;
        // The int fields id, order and count are XOR-ed in as they are, and each string as its
        // hash or 0 for null, each after a multiply by 1000003.
        h ^= id;
        h *= 1000003;
        h ^= (name == null) ? 0 : name.hashCode();
        h *= 1000003;
        h ^= (description == null) ? 0 : description.hashCode();
        h *= 1000003;
        h ^= (iconUrl == null) ? 0 : iconUrl.hashCode();
        h *= 1000003;
        h ^= order;
        h *= 1000003;
        h ^= count;
        return h;
    }

    static final class Builder extends MarkerTypeBuilder {
        private int id;
        private String name;
        private String description;
        private String iconUrl;
        private int order;
        private int count;

        /**
         * Unset fields build as 0 for id, order and count and null for the strings. ImportService
         * sets neither description nor order, so its types have order 0.
         */
        Builder() {

        }

        /**
         * Copies all six fields; updateMarkerType in ImportService uses this to change the name
         * and icon URL while keeping the id and count.
         */
        Builder(MarkerType source) {
            this.id = source.getId();
            this.name = source.getName();
            this.description = source.getDescription();
            this.iconUrl = source.getIconUrl();
            this.order = source.getOrder();
            this.count = source.getCount();
        }

        @Override
        public MarkerTypeBuilder id(int id) {
            this.id = id;
            return this;
        }

        @Override
        public MarkerTypeBuilder name(String name) {
            this.name = name;
            return this;
        }

        @Override
        public MarkerTypeBuilder description(String description) {
            this.description = description;
            return this;
        }

        @Override
        public MarkerTypeBuilder iconUrl(String iconUrl) {
            this.iconUrl = iconUrl;
            return this;
        }

        @Override
        public MarkerTypeBuilder order(int order) {
            this.order = order;
            return this;
        }

        @Override
        public MarkerTypeBuilder count(int count) {
            this.count = count;
            return this;
        }

        @Override
        public MarkerType build() {
            // build checks nothing, so duplicate ids or negative counts pass through.
            return new AutoValue_MarkerType(this.id, this.name, this.description, this.iconUrl, this.order, this.count);
        }
    }
}

/*
 * Immutable HeaderItem carrying only a name, with value equality, a matching hash and a Builder
 * that toBuilder starts from the current name.
 */
package com.teltanex.gpsjoystick.model;

final class AutoValue_HeaderItem extends HeaderItem {
    private final String name;

    private AutoValue_HeaderItem(String name) {
        this.name = name;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public HeaderItemBuilder toBuilder() {
        return new Builder(this);
    }

    @Override
    public String toString() {
        return "HeaderItem{"
                + "name=" + name
                + "}";
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (o instanceof HeaderItem) {
            HeaderItem that = (HeaderItem) o;
            // A null name equals only another null name; any HeaderItem with the same name
            // matches.
            return (this.name == null ? that.getName() == null : this.name.equals(that.getName()));
        }
        return false;
    }

    @Override
    public int hashCode() {
        // With a name, h is 1000003 XOR the name's hash; with a null name it is just 1000003.
        int h = 1;
        h *= 1000003;
        h ^= (name == null) ? 0 : name.hashCode();
        return h;
    }

    static final class Builder extends HeaderItemBuilder {
        private String name;

        /**
         * A fresh builder leaves the name null until setName is called.
         */
        Builder() {

        }

        Builder(HeaderItem source) {
            this.name = source.getName();
        }

        @Override
        public HeaderItemBuilder setName(String name) {
            this.name = name;
            return this;
        }

        @Override
        public HeaderItem build() {
            return new AutoValue_HeaderItem(this.name);
        }
    }
}

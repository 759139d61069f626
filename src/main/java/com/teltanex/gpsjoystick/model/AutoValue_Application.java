/*
 * Immutable Application holding a name and a package name, with value equality, a matching hash
 * and a nested Builder that toBuilder seeds from an existing value. Either field may be null;
 * equals, hashCode and toString all allow for that.
 */
package com.teltanex.gpsjoystick.model;

final class AutoValue_Application extends Application {
    private final String name;
    private final String packageName;

    private AutoValue_Application(String name, String packageName) {
        this.name = name;
        this.packageName = packageName;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getPackageName() {
        return packageName;
    }

    @Override
    public ApplicationBuilder toBuilder() {
        return new Builder(this);
    }

    @Override
    public String toString() {
        return "Application{"
                + "name=" + name + ", "
                + "packageName=" + packageName
                + "}";
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        // Any Application matches through its getters, not only this class, so two with equal
        // names and package names are equal.
        if (o instanceof Application) {
            Application that = (Application) o;
            return (this.name == null ? that.getName() == null : this.name.equals(that.getName()))
                    && (this.packageName == null ? that.getPackageName() == null : this.packageName.equals(that.getPackageName()));
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Each field is folded in by multiplying by 1000003 and XOR-ing its hash, with null
        // counted as 0. With both fields null the result is 1000003 * 1000003 overflowed to int,
        // which is -721379959.
        int h = 1;
        h *= 1000003;
        h ^= (name == null) ? 0 : name.hashCode();
        h *= 1000003;
        h ^= (packageName == null) ? 0 : packageName.hashCode();
        return h;
    }

    static final class Builder extends ApplicationBuilder {
        private String name;
        private String packageName;

        Builder() {

        }

        /**
         * Copies both fields, so setters called after toBuilder change only the copy.
         */
        Builder(Application source) {
            this.name = source.getName();
            this.packageName = source.getPackageName();
        }

        @Override
        public ApplicationBuilder setName(String name) {
            this.name = name;
            return this;
        }

        @Override
        public ApplicationBuilder setPackageName(String packageName) {
            this.packageName = packageName;
            return this;
        }

        @Override
        public Application build() {
            return new AutoValue_Application(this.name, this.packageName);
        }
    }
}

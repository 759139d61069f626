/*
 * Wraps a single possibly-null string as an immutable value, with a builder for creation and
 * toBuilder for modified copies. Two items are equal exactly when their texts are equal or both
 * null, and the hash follows the same rule.
 */
package com.teltanex.gpsjoystick.model;

final class AutoValue_TextItem extends TextItem {
    private final String text;

    private AutoValue_TextItem(String text) {
        this.text = text;
    }

    @Override
    public String getText() {
        return text;
    }

    @Override
    public TextItemBuilder toBuilder() {
        return new Builder(this);
    }

    @Override
    public String toString() {
        return "TextItem{"
                + "text=" + text
                + "}";
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (o instanceof TextItem) {
            TextItem that = (TextItem) o;
            return (this.text == null ? that.getText() == null : this.text.equals(that.getText()));
        }
        return false;
    }

    @Override
    public int hashCode() {
        int h = 1;
        h *= 1000003;
        // For null text the result is 1 * 1000003 XOR 0 = 1000003; otherwise it is 1000003 XOR the
        // string's hash.
        h ^= (text == null) ? 0 : text.hashCode();
        return h;
    }

    static final class Builder extends TextItemBuilder {
        private String text;

        Builder() {

        }

        Builder(TextItem source) {
            this.text = source.getText();
        }

        @Override
        public TextItemBuilder setText(String text) {
            this.text = text;
            return this;
        }

        @Override
        public TextItem build() {
            // An unset builder produces an item whose text is null.
            return new AutoValue_TextItem(this.text);
        }
    }
}

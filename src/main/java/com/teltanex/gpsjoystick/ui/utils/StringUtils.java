/*
 * Null-safe string helpers that treat null and zero-length text alike.
 */
package com.teltanex.gpsjoystick.ui.utils;

public final class StringUtils {

    private StringUtils() {
    }

    public static boolean isEmpty(String text) {
        return text == null || text.isEmpty();
    }

    public static boolean isNotEmpty(String text) {
        return !isEmpty(text);
    }

    /**
     * Null or zero-length text gives defaultText; a single space is kept, since only length zero
     * counts as empty.
     */
    public static String defaultIfEmpty(String text, String defaultText) {
        return isEmpty(text) ? defaultText : text;
    }

    public static String emptyIfNull(String text) {
        return text == null ? "" : text;
    }
}

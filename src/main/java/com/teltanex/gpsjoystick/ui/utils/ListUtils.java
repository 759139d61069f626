/*
 * Null-safe emptiness test for collections, where null counts as empty.
 */
package com.teltanex.gpsjoystick.ui.utils;

import java.util.Collection;

public final class ListUtils {

    private ListUtils() {
    }

    public static boolean isEmpty(Collection<?> items) {
        return items == null || items.isEmpty();
    }
}

/*
 * Bounds-checked list reads that return a default, or null, for a null list or an index outside 0
 * to size-1.
 */
package com.brirovia.fortune.face.feature.utils;

import java.util.List;

public class ListUtils {

    public static <T> T getOrDefault(List<T> list, int position, T def) {
        return !isValidIndex(list, position) ? def : list.get(position);
    }

    public static boolean isValidIndex(List list, int position) {
        return null != list && position >= 0 && position < list.size();
    }

    public static <T> T getOrNull(List<T> list, int position) {
        return getOrDefault(list, position, null);
    }
}

/*
 * Gives null-tolerant checks and small collection and string helpers used across the SDK.
 */
package com.torderix.go.go.util;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

/** Null, empty and equality checks over strings, collections, maps and arrays. */
public class CheckUtil {
    public static boolean isNull(Object o) {
        return o == null;
    }

    public static boolean isNotNull(Object o) {
        return o != null;
    }

    /** null, "", an empty collection, map or array. */
    public static boolean isEmpty(Object o) {
        // Known container types are tested before null. Any other non-null object, such as an
        // Integer 0, counts as not empty.
        if (o instanceof CharSequence) return ((CharSequence) o).length() == 0;
        if (o instanceof Collection) return ((Collection<?>) o).isEmpty();
        if (o instanceof Map) return ((Map<?, ?>) o).isEmpty();
        // Only object arrays are checked. A primitive array such as an int[] falls through and
        // counts as not empty, even at length 0.
        if (o instanceof Object[]) return ((Object[]) o).length == 0;
        return o == null;
    }

    public static boolean isNotEmpty(Object o) {
        return !isEmpty(o);
    }

    public static boolean isEqual(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }

    public static boolean isSame(String a, String b) {
        return isEqual(a, b);
    }

    public static boolean allNotEmpty(String[] values) {
        // An empty array gives true, and a null array throws.
        for (String v : values) {
            if (isEmpty(v)) return false;
        }
        return true;
    }

    @SafeVarargs
    public static <T> List<T> merge(List<T>... lists) {
        List<T> all = new ArrayList<>();
        // Lists are added in argument order. A null list throws.
        for (List<T> l : lists) all.addAll(l);
        return all;
    }

    /** Replaces the content of to with that of from. */
    public static <T> void copy(Collection<T> from, Collection<T> to) {
        // If from and to are the same collection, the clear also empties from, so the result is
        // empty.
        to.clear();
        to.addAll(from);
    }

    public static String concat(String... parts) {
        StringBuilder sb = new StringBuilder();
        for (String p : parts) sb.append(p);
        return sb.toString();
    }

    public static String describe(Object o) {
        // Serialises with Gson, so fields show as Gson writes them.
        return JsonUtil.toJson(o);
    }
}

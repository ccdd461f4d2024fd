/*
 * All conversions go through one shared Gson instance, which Gson allows to be used across
 * threads.
 */
package com.app.shanghai.metro.utils;

import com.google.gson.Gson;

/**
 * Objects to JSON and back, with Gson.
 */
public class JsonUtil {
    private static final Gson GSON = new Gson();

    public static String objetcToJson(Object o) {
        return GSON.toJson(o);
    }

    public static <T> T jsonToObject(String json, Class<T> type) {
        return GSON.fromJson(json, type);
    }

    /** The JSON array as a list of the type; null for no text. */
    public static <T> java.util.List<T> jsonToList(String json, Class<T> type) {
        // TypeToken.getParameterized builds the List<type> type, so elements come back as the
        // given class instead of generic maps.
        return GSON.fromJson(json, com.google.gson.reflect.TypeToken.getParameterized(java.util.List.class, type).getType());
    }
}

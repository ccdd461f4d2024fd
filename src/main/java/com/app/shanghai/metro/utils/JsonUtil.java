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

    // issue 9
    /** null for text that is not a JSON array of T. */
    public static <T> java.util.List<T> jsonToList(String json, Class<T> type) {
        try {
            return GSON.fromJson(json, com.google.gson.reflect.TypeToken.getParameterized(java.util.List.class, type).getType());
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** null for text that is not a JSON object of T. */
    public static <T> T jsonToObject(String json, Class<T> type) {
        try {
            return GSON.fromJson(json, type);
        } catch (RuntimeException e) {
            return null;
        }
    }
}

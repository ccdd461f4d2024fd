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
}

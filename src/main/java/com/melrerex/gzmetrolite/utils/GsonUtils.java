/*
 * Converts between JSON text, Gson trees, org.json objects, maps and bean classes, creating a new
 * Gson for each call. Map and JsonObject inputs go through JSON text via toString before being
 * mapped to a bean. The type tokens JsonListType, MapType and StringMapType supply the generic
 * types for lists and maps. Only the toJson methods catch parse errors, logging them and returning
 * null.
 */
package com.melrerex.gzmetrolite.utils;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GsonUtils {
    public static <T> T toBean(JsonObject jsonObject, Class<T> classOfT) {
        // A null tree gives null; otherwise the tree is written back to text and parsed into
        // classOfT.
        return jsonObject == null ? null : new Gson().fromJson(toString(jsonObject), classOfT);
    }

    public static <T> T toBean(String json, Class<T> classOfT) {
        // A null or empty string gives null without invoking Gson.
        return CommonUtils.isEmpty(json) ? null : new Gson().fromJson(json, classOfT);
    }

    public static <T> T toBean(Map<String, Object> params, Class<T> classOfT) {
        return params == null ? null : new Gson().fromJson(toString(params), classOfT);
    }

    public static JSONObject toJson(String string) {
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(string);
        } catch (JSONException e) {
            jsonObject = null;
            MLog.exception(e);
        }
        return jsonObject;
    }

    public static JSONObject toJson(Map params) {
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(new Gson().toJson(params));
        } catch (JSONException e) {
            jsonObject = null;
            MLog.exception(e);
        }
        return jsonObject;
    }

    /**
     * The top level is first parsed as a list of JsonObject and then each element is mapped to
     * classOfT, so every array element must be a JSON object. The JSON literal null gives null.
     */
    public static <T> ArrayList<T> toList(String json, Class<T> classOfT) {
        if (CommonUtils.isEmpty(json)) {
            return null;
        }
        Type type = new JsonListType().getType();
        ArrayList<JsonObject> jsonArray = new Gson().fromJson(json, type);
        if (jsonArray == null) {
            return null;
        }
        ArrayList<T> array = new ArrayList<>();
        for (JsonObject jsonObject : jsonArray) {
            array.add(new Gson().fromJson(jsonObject, classOfT));
        }
        return array;
    }

    public static Map<String, Object> toMap(String json) {
        // With an Object value type, Gson reads JSON numbers as Double by default, so {"a":1} maps
        // "a" to 1.0.
        return new Gson().fromJson(json, new MapType().getType());
    }

    public static String toString(Object object) {
        return new Gson().toJson(object);
    }

    public static Map<String, String> toStringMap(String json) {
        return new Gson().fromJson(json, new StringMapType().getType());
    }
}

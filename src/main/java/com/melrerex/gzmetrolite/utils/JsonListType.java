/*
 * Captures ArrayList<JsonObject> for Gson, which erasure would otherwise lose.
 */
package com.melrerex.gzmetrolite.utils;

import com.google.gson.reflect.TypeToken;

public class JsonListType extends TypeToken<java.util.ArrayList<com.google.gson.JsonObject>> {
}

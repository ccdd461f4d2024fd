/*
 * TypeToken for Map<String, Object>, so Gson can parse a JSON object generically.
 */
package com.melrerex.gzmetrolite.utils;

import com.google.gson.reflect.TypeToken;

public class MapType extends TypeToken<java.util.Map<String, Object>> {
}

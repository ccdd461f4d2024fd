/*
 * TypeToken for a JSON object whose values are all strings.
 */
package com.melrerex.gzmetrolite.utils;

import com.google.gson.reflect.TypeToken;

public class StringMapType extends TypeToken<java.util.Map<String, String>> {
}

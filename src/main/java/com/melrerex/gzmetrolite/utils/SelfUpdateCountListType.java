/*
 * TypeToken that lets Gson read a JSON array into SelfUpdateCountBean objects.
 */
package com.melrerex.gzmetrolite.utils;

import com.google.gson.reflect.TypeToken;

public class SelfUpdateCountListType extends TypeToken<java.util.List<com.melrerex.gzmetrolite.bean.SelfUpdateCountBean>> {
}

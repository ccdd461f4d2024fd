/*
 * Thin wrapper over one lazily created SecurityStore instance. Each call checks the context, the
 * key and the value, and returns -2, -1 or null when it cannot reach the store; otherwise it
 * passes the store's own result through. A String or byte array put that returns 1 is retried as
 * an update, and the update's result is returned instead.
 */
package com.torderix.go.go.datastore;

import android.content.Context;
import android.text.TextUtils;

import com.netease.mobsecurity.interfacejni.SecurityStore;

public class SecureStore {

    /**
     * Created from the first non-null context and reused afterwards; later contexts are ignored.
     */
    private static SecurityStore store;

    /**
     * delete security storage
     *
     * @return -1: security storage unavailable
     */
    public static int removeValue(Context context, String key) {
        // Returns -1 when the store cannot be obtained, for instance with a null context.
        return null != getStore(context) ? getStore(context).removeString(key) : -1;
    }

    /**
     * 往设备安全存储区写入信息 支持类型：String、byte[]
     *
     * @return -2：参数无效或类型不支持
     */
    public static int putValue(Context context, String key, Object object) {
        // A missing argument, or an object that is neither String nor byte array, keeps this
        // initial -2.
        int result = -2;
        if (context != null && null != getStore(context) && !TextUtils.isEmpty(key) && object != null) {
            if (object instanceof String) {
                result = getStore(context).putString(key, object.toString());
                // 写入返回1时再执行更新
                if (result == 1) {
                    result = updateValue(context, key, object);
                }
            } else if (object instanceof byte[]) {
                result = getStore(context).putByteArray(key, (byte[]) object);
                if (result == 1) {
                    result = updateValue(context, key, object);
                }
            }
        }
        return result;
    }

    /**
     * singleton pattern
     */
    private static SecurityStore getStore(Context context) {
        // A null context returns null and leaves the cached instance as it is.
        return context == null ? null : store == null ? store = new SecurityStore(context) : store;
    }

    /**
     * update security storage
     *
     * @return -2：参数无效或类型不支持
     */
    public static int updateValue(Context context, String key, Object object) {
        if (context == null) {
            return -2;
        }
        // String and byte array values go to their matching update methods; any other type or
        // missing argument yields -2.
        return (null != getStore(context)) && !TextUtils.isEmpty(key) && object != null
                ? object instanceof String ? getStore(context).updateString(key, object.toString())
                : object instanceof byte[] ? getStore(context).updateByteArray(key, (byte[]) object) : -2 : -2;
    }

    /**
     * Obtaining the String from the safe storage
     *
     * @return null:get fail! others：String
     */
    public static String getStringValue(Context context, String key) {
        // Returns null instead of throwing when the context, the key or the store is missing.
        return (null != context) && !TextUtils.isEmpty(key) && null != getStore(context)
                ? getStore(context).getString(key) : null;
    }

}

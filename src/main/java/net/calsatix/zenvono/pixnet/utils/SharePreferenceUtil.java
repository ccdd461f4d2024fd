package net.calsatix.zenvono.pixnet.utils;

import android.content.Context;
import android.content.SharedPreferences;

/** The map's saved state: the version of the unpacked map files and the last access token. */
public class SharePreferenceUtil {
    private final SharedPreferences sp;

    public SharePreferenceUtil(Context context, String name) {
        sp = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public String getVersion() {
        return sp.getString("version", "");
    }

    public void setVersion(String version) {
        sp.edit().putString("version", version).apply();
    }

    public void setAccessToken(String token) {
        sp.edit().putString("access_token", token).apply();
    }
}

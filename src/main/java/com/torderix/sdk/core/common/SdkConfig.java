/*
 * A singleton holding mutable SDK options. getHost reads the system property on every call and
 * falls back to the last domain set; that field is volatile, so other threads see a change.
 */
package com.torderix.sdk.core.common;

import com.torderix.sdk.core.config.AppConfig;
import com.torderix.sdk.core.data.UserStore;

/** The SDK's options: its server's domain (the setting metro.host.yisdk overrides it) and the access app id. */
public class SdkConfig {
    private static final SdkConfig INSTANCE = new SdkConfig();
    private final Options options = new Options();

    public static SdkConfig getInstance() {
        return INSTANCE;
    }

    public Options getOptions() {
        return options;
    }

    public static class Options {
        private volatile String domain;

        public void setDomain(String domain) {
            this.domain = domain;
        }

        public String getHost() {
            // Returns null when neither the property nor a domain is set.
            return System.getProperty("metro.host.yisdk", domain);
        }

        /** The platform's id for this app, given with the session of the current user. */
        public String getAccessAppId() {
            return AppConfig.account(UserStore.getUserId(), null, null).getUserToken();
        }
    }
}

/*
 * Gives small wrappers that check the SDK session status through AuthSaver and log debug output.
 */
package com.torderix.go.go.util;

import com.torderix.go.go.auth.AuthSaver;
import com.torderix.go.go.model.AccountInfo;

public class SdkUtil {
    public static final class Check {
        /**
         * Holds whatever checkSdkAuthStatus returned, typed as Object, so callers must cast it.
         */
        public final Object result;

        /**
         * Package-private, so only code in this package can create a Check.
         */
        Check(Object result) {
            this.result = result;
        }
    }

    public static Check checkSession(AccountInfo account) {
        return new Check(AuthSaver.checkSdkAuthStatus(account));
    }

    public static void logDebug(String msg) {
        Logger.d(msg);
    }
}

/*
 * Constants only; nothing here is read from settings at run time.
 */
package com.torderix.unicomsdk.config;

/** The SDK's fixed settings. */
public class SdkConfig {
    /** The WeChat mini program that signs withholding (the ids are the integrator's; placeholders here). */
    public static class MiniProgramConfig {
        /**
         * Compile-time constants, so they are inlined into the classes that use them, and changing
         * them means rebuilding those classes.
         */
        public static final String APP_ID = "YOUR_WECHAT_APP_ID";
        public static final String USER_NAME = "YOUR_MINI_PROGRAM_ID";
        public static final int MINI_PROGRAM_TYPE = 0;
    }
}

/*
 * A static helper that SignProvider implementations can share.
 */
package com.torderix.unicomsdk.sign;

/** What the providers share. */
public class SignProviderDefaults {
    /** Whether the class that the pay app's SDK brings (its name given) is in this app. */
    public static boolean isAppInstalled(SignProvider provider, String className) {
        try {
            // false skips static initialisation, so the check runs no code of the class it finds;
            // the provider's own class loader is the one searched.
            Class.forName(className, false, provider.getClass().getClassLoader());
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }
}

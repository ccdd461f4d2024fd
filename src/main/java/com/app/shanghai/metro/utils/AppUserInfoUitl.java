/*
 * Keeps the app's per-user state in one process-wide instance. Its public fields are written
 * directly and read through getters. Nothing here is stored, so in a new process every field
 * starts at its Java default: null, false or 0.
 */
package com.app.shanghai.metro.utils;

/**
 * The signed-in user. Nobody is signed in until a sign-in sets userId; no sign-in service is
 * reachable here, so only a test's own call sets these fields.
 */
public class AppUserInfoUitl {
    private static final AppUserInfoUitl INSTANCE = new AppUserInfoUitl();
    public String userId;
    public String mobile;
    /** The user pays through the union-pay metro account. */
    public boolean unionPay;
    /** The ride-code page shows a family member's code. */
    public boolean isCurrentFamilyPage;
    /**
     * Which of the user's codes is on screen; it starts at 0.
     */
    public int currentQrCodeIndex;

    public static AppUserInfoUitl getInstance() {
        return INSTANCE;
    }

    /**
     * True only for a userId that is neither null nor of zero length. A string of spaces still
     * counts as signed in.
     */
    public boolean isLogin() {
        return !StringUtils.isEmpty(userId);
    }

    public String getUserId() {
        return userId;
    }

    public String getMobile() {
        return mobile;
    }

    public int getCurrentQrCodeIndex() {
        return currentQrCodeIndex;
    }

    public boolean checkIsUnionPay() {
        return unionPay;
    }

    /** The city whose ride code the ticket tab shows; none until one is chosen. */
    public com.app.shanghai.metro.output.QrMarchant currentCity;
    /** The Guangzhou SDK's id of this user, once its init succeeded. */
    public String guangZhouAppuserId;
    /** The user's wallet is the old one. */
    public boolean oldWallet;

    public com.app.shanghai.metro.output.QrMarchant getCurrentCity() {
        return currentCity;
    }

    public boolean isOldWallet() {
        return oldWallet;
    }

    /** The ride code type the user shows (its card list is the one to switch within). */
    public String currentQrType;

    public String getCurrentQrType() {
        return currentQrType;
    }
}

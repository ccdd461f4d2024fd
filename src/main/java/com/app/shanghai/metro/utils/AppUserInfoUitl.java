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
    public int currentQrCodeIndex;

    public static AppUserInfoUitl getInstance() {
        return INSTANCE;
    }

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

    // issue 9
    /** The user's Guangzhou SDK id, once the SDK has signed the user in. */
    public String guangZhouAppuserId;
    /** The city whose ride code the user rides with now (not Shanghai); set by the city choice. */
    public com.app.shanghai.metro.output.QrMarchant currentCity;

    public com.app.shanghai.metro.output.QrMarchant getCurrentCity() {
        return currentCity;
    }
}

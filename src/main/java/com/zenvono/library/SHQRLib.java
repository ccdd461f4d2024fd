package com.zenvono.library;

import android.app.Activity;

/**
 * The library's session: the host activity and the rider it serves. The host calls init before it
 * creates a BleQrCodeSender, which reads everything here once.
 */
public class SHQRLib {
    /** Workspace type of the production gateway; any other value selects the test workspace. */
    public static final int PRODUCE = 1;

    private static Activity activity;
    private static String cityName;
    private static String userMobile;
    private static int payType;
    private static String metroUid;
    private static String merchantCode;
    private static boolean isShowQrCodeIcon;
    private static boolean isDayTicket;
    private static int workspaceType = PRODUCE;

    /** payType: 1 metro pay, 2 WeChat, 3 UnionPay. */
    public static void init(Activity activity, String cityName, String userMobile, int payType, String metroUid,
                            String merchantCode, boolean showQrCodeIcon, boolean dayTicket, int workspaceType) {
        SHQRLib.activity = activity;
        SHQRLib.cityName = cityName;
        SHQRLib.userMobile = userMobile;
        SHQRLib.payType = payType;
        SHQRLib.metroUid = metroUid;
        SHQRLib.merchantCode = merchantCode;
        SHQRLib.isShowQrCodeIcon = showQrCodeIcon;
        SHQRLib.isDayTicket = dayTicket;
        SHQRLib.workspaceType = workspaceType;
    }

    public static Activity getActivity() {
        return activity;
    }

    public static String getCityName() {
        return cityName;
    }

    public static String getUserMobile() {
        return userMobile;
    }

    public static int getPayType() {
        return payType;
    }

    public static String getMetroUid() {
        return metroUid;
    }

    public static String getMerchantCode() {
        return merchantCode;
    }

    public static boolean isShowQrCodeIcon() {
        return isShowQrCodeIcon;
    }

    public static boolean getIsDayTicket() {
        return isDayTicket;
    }

    public static int getWorkspaceType() {
        return workspaceType;
    }
}

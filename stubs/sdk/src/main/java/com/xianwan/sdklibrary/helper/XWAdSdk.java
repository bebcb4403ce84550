// Stand-in for the Xianwan offer-wall SDK's XWAdSdk: keeps the app id and secret it is started with.
package com.xianwan.sdklibrary.helper;

public final class XWAdSdk {
    private static String appId;
    private static String appSecret;
    private static boolean showLog;

    private XWAdSdk() {}

    public static void showLOG(boolean show) { showLog = show; }

    public static void init(String id, String secret) {
        appId = id;
        appSecret = secret;
    }

    public static String getAppId() { return appId; }

    public static String getAppSecret() { return appSecret; }
}

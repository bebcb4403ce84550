package com.beizi.fusion;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

/**
 * Stand-in for the BeiZi ad SDK's entry point. asyncInit answers on the main thread: success,
 * or failure for an empty app id. The privacy controller and personalisation flags are kept; the
 * stand-in reads no device data.
 */
public final class BeiZis {
    private static String appId;
    private static BeiZiCustomController controller;
    private static boolean supportPersonalized = true;
    private static boolean limitPersonalAds;

    private BeiZis() {
    }

    public static void asyncInit(Context context, String appId, BeiZiCustomController controller,
                                 BeiZiInitCallBack callBack) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (TextUtils.isEmpty(appId)) {
                callBack.fail(1, "appId为空");
                return;
            }
            BeiZis.appId = appId;
            BeiZis.controller = controller;
            callBack.success();
        });
    }

    public static String getSdkVersion() {
        return "stand-in";
    }

    public static void setSupportPersonalized(boolean supported) {
        supportPersonalized = supported;
    }

    public static void setLimitPersonalAds(boolean limited) {
        limitPersonalAds = limited;
    }

    /** What the app last set: personalised ads on, and not limited. */
    public static boolean isPersonalized() {
        return supportPersonalized && !limitPersonalAds;
    }
}

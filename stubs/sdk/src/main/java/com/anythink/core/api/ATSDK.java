// Stand-in for the Taku/AnyThink SDK (com.anythink.core.api.ATSDK): keeps the settings it is given;
// init makes the ad classes of this stand-in serve loads.
package com.anythink.core.api;

import android.content.Context;
import com.anythink.core.common.StandInAds;
import java.util.Arrays;
import java.util.List;

public final class ATSDK {
    private static int personalizedAdStatus;
    private static ATUserDeviceInfo userDeviceInfo;
    private static List<String> deniedUploadDeviceInfo = List.of();
    private static boolean useHttp;
    private static boolean networkLogDebug;
    private static String channel;
    private static boolean started;

    private ATSDK() {
    }

    /** 0 = personalized, 1 = non-personalized. */
    public static void setPersonalizedAdStatus(int status) {
        personalizedAdStatus = status;
    }

    public static void setATUserDeviceInfo(ATUserDeviceInfo info) {
        userDeviceInfo = info;
    }

    public static void deniedUploadDeviceInfo(String... keys) {
        deniedUploadDeviceInfo = Arrays.asList(keys.clone());
    }

    /** What the app told the SDK not to upload (read by tests). */
    public static List<String> getDeniedUploadDeviceInfo() {
        return deniedUploadDeviceInfo;
    }

    public static void setUseHTTP(boolean use) {
        useHttp = use;
    }

    public static void setNetworkLogDebug(boolean debug) {
        networkLogDebug = debug;
    }

    public static void setChannel(String value) {
        channel = value;
    }

    public static void init(Context context, String appId, String appKey) {
        StandInAds.initialized(context.getApplicationContext(), appId, appKey);
    }

    public static void start() {
        started = true;
    }

    public static String getSDKVersionName() {
        return StandInAds.VERSION;
    }
}

// Stand-in for the ToBid/WindMill SDK's entry point: keeps the settings it is given and starts
// (on the main thread) once it has an app id; the ad stand-ins refuse loads until then.
package com.windmill.sdk;

import android.content.Context;

public final class WindMillAd {
    private static final WindMillAd SHARED = new WindMillAd();
    private boolean debug;
    private boolean personalized = true;
    private boolean multiProcess;
    private boolean programmaticRecommend = true;
    private boolean initSuccess;
    private String appId;
    private WMAdConfig config;

    private WindMillAd() {}

    public static WindMillAd sharedAds() {
        return SHARED;
    }

    public void setDebugEnable(boolean debug) {
        this.debug = debug;
    }

    public void setPersonalizedAdvertisingOn(boolean on) {
        personalized = on;
    }

    public void setSupportMultiProcess(boolean support) {
        multiProcess = support;
    }

    public void setProgrammaticRecommendOn(boolean on) {
        programmaticRecommend = on;
    }

    public boolean isInitSuccess() {
        return initSuccess;
    }

    /** The app id the SDK was started with (null before a start). */
    public String getAppId() {
        return appId;
    }

    /** The start configuration, with the app's device-data controller. */
    public WMAdConfig getConfig() {
        return config;
    }

    public String getSdkVersion() {
        return "4.4.0";
    }

    public void startWithAppId(Context context, String appId, WMAdConfig config, WindMillAdInitListener listener) {
        WMStandIn.later(this, 0, () -> {
            if (context == null || appId == null || appId.trim().isEmpty()) {
                listener.onInitFailed(WMStandIn.INVALID_REQUEST, "appId is empty");
                return;
            }
            this.appId = appId;
            this.config = config;
            initSuccess = true;
            listener.onInitSuccess();
        });
    }

    public interface WindMillAdInitListener {
        void onInitSuccess();

        void onInitFailed(int code, String message);
    }
}

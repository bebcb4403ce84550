package com.evvolin.ssp.open;

import android.content.Context;

/**
 * Stand-in for the UBiX ad SDK's init manager: launching always succeeds and keeps the app id and
 * settings; there is no ad server behind it.
 */
public final class UBiXInitManger {
    private static UBiXInitManger instance;
    private final Context context;
    private String appId;
    private UBiXAdSetting setting;

    private UBiXInitManger(Context context) {
        this.context = context;
    }

    public static synchronized UBiXInitManger getInstance(Context context) {
        if (instance == null) instance = new UBiXInitManger(context.getApplicationContext());
        return instance;
    }

    public void launchSDK(String appId, UBiXAdSetting setting) {
        this.appId = appId;
        this.setting = setting;
    }

    public String getSdkVersion() {
        return "stand-in";
    }
}

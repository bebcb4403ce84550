package cn.evvitra.ad.inland.core.init;

import android.app.Application;

import cn.evvitra.ad.inland.base.util.init.EvvitraSdkConfig;

/**
 * Stand-in for the Evvitra ad SDK's entry point: init always succeeds and keeps the settings;
 * there is no ad server behind it.
 */
public final class EvvitraSDk {
    private static Application application;
    private static EvvitraSdkConfig config;

    private EvvitraSDk() {
    }

    public static void init(Application app, EvvitraSdkConfig sdkConfig) {
        application = app;
        config = sdkConfig;
    }

    public static String getSdkVersionName() {
        return "stand-in";
    }
}

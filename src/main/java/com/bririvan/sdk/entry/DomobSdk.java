/*
 * Gives the ad platform one shared entry object. init sets up the permission, device and core
 * services, starts the core service, and then runs the SDK initializer. Each load method builds a
 * new loader for its ad type and starts it with the caller's listener.
 */
package com.bririvan.sdk.entry;

import android.app.Activity;
import android.content.Context;

import com.bririvan.sdk.loader.DrawAdLoader;
import com.bririvan.sdk.loader.FeedAdLoader;
import com.bririvan.sdk.loader.InterstitialAdLoader;
import com.bririvan.sdk.loader.NativeAdLoader;
import com.bririvan.sdk.loader.RewardAdLoader;
import com.bririvan.sdk.loader.SplashAdLoader;
import com.bririvan.sdk.core.SdkInitializer;
import com.bririvan.sdk.core.SdkLogger;
import com.bririvan.sdk.common.config.DMAdConfig;
import com.bririvan.sdk.common.config.DMConfig;
import com.bririvan.sdk.platform.interfaces.channel.ChannelAdLoadListener;
import com.bririvan.sdk.platform.interfaces.channel.ChannelAdRequestListener;
import com.bririvan.sdk.platform.interfaces.nativead.DMLoadNativeAdListener;
import com.bririvan.sdk.ui.ActivityHelper;
import com.bririvan.sdk.service.ServiceManager;

public class DomobSdk {
    public DomobSdk() {
    }

    public static DomobSdk getInstance() {
        return SingletonHolder.getInstance();
    }

    /**
     * The holder creates its instance eagerly, and both getInstance methods return it. The
     * constructor is public, so other instances can still be made.
     */
    public static class SingletonHolder {

        public static final DomobSdk instance = new DomobSdk();

        public static DomobSdk getInstance() {
            return instance;
        }
    }


    // 初始化方法
    public void init(Context context, DMConfig config) {
        // The permission service gets the config before the device and core services are set up.
        // Any Throwable is logged and swallowed, so a failure partway skips the later steps and
        // the caller sees no error.
        try {
            // A null context or config also ends in the catch below instead of propagating.
            Context appContext = context.getApplicationContext();
            ServiceManager.getPermissionService().init(appContext, config.getPermissionConfig());
            ServiceManager.getDeviceService().init(appContext);
            ServiceManager.getCoreService().init(appContext);
            ServiceManager.getCoreService().start();
            SdkInitializer.init(appContext);
        } catch (Throwable e) {
            SdkLogger.error("DMSdk 初始化异常 : " + e);
        }
    }

    public void setupActivity(Activity activity) {
        // The activity is handed to ActivityHelper; this class keeps no reference of its own.
        ActivityHelper.setActivity(activity);
    }

    //加载开屏广告
    public void loadSplashAd(Context context, DMAdConfig adConfig, ChannelAdLoadListener loadListener) {
        // Each call builds a fresh loader, and this class keeps no reference to it.
        new SplashAdLoader(context, adConfig).load(loadListener);
    }

    //加载激励视频广告
    public void loadRewardAd(Context context, DMAdConfig adConfig, ChannelAdRequestListener loadListener) {
        // Reward, interstitial and draw loads take a request listener, splash and feed take a load
        // listener, and native takes the platform native listener.
        new RewardAdLoader(context, adConfig).load(loadListener);
    }

    //插屏广告
    public void loadInterstitialAd(Context context, DMAdConfig adConfig, ChannelAdRequestListener loadListener) {
        new InterstitialAdLoader(context, adConfig).load(loadListener);
    }

    public void loadDrawAd(Context context, DMAdConfig adConfig, ChannelAdRequestListener loadListener) {
        new DrawAdLoader(context, adConfig).load(loadListener);
    }


    //信息流广告模板
    public void loadFeedAd(Context context, DMAdConfig adConfig, ChannelAdLoadListener loadListener) {
        new FeedAdLoader(context, adConfig).load(loadListener);
    }

    //信息流原生广告
    public void loadNativeAd(Context context, DMAdConfig adConfig, DMLoadNativeAdListener loadListener) {
        new NativeAdLoader(context, adConfig).load(loadListener);
    }
}

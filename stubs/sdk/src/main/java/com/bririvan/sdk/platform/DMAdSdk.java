package com.bririvan.sdk.platform;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.bririvan.sdk.common.config.DMAdConfig;
import com.bririvan.sdk.common.config.DMConfig;
import com.bririvan.sdk.platform.interfaces.ad.DMLoadTemplateAdListener;
import com.bririvan.sdk.platform.interfaces.ad.DMRewardAdListener;
import com.bririvan.sdk.platform.interfaces.nativead.DMLoadNativeAdListener;

/**
 * Stand-in for the Domob ad SDK's entry point. init always succeeds and keeps the settings. Each
 * load answers on the main thread with a plain placeholder ad, or fails when the code (slot) id
 * is empty. A reward video is ready at load; the other template ads become ready when rendered.
 */
public final class DMAdSdk {
    private static final DMAdSdk INSTANCE = new DMAdSdk();

    private final Handler main = new Handler(Looper.getMainLooper());
    private volatile boolean initSuccess;
    private DMConfig config;

    private DMAdSdk() {
    }

    public static DMAdSdk getInstance() {
        return INSTANCE;
    }

    /** The SDK's own build details. */
    public static DMAdSdk config() {
        return INSTANCE;
    }

    public String getSdkVersion() {
        // A fixed marker in this stub, not a version number as the real SDK reports.
        return "stand-in";
    }

    public void init(Context context, DMConfig config) {
        this.config = config;
        initSuccess = true;
    }

    public boolean isInitSuccess() {
        return initSuccess;
    }

    public void loadRewardVideoAdTemplate(Context context, DMAdConfig adConfig, DMRewardAdListener listener) {
        main.post(() -> {
            if (TextUtils.isEmpty(adConfig.getCodeId())) {
                listener.onLoadFail(1001, "广告位ID为空");
                return;
            }
            TemplateAd ad = new TemplateAd(context, "激励视频", 0xFF2E7D32, true);
            listener.onLoadSuccess(ad);
            listener.onRenderSuccess(ad);
        });
    }

    public void loadInteractionAdTemplate(Context context, DMAdConfig adConfig, DMLoadTemplateAdListener listener) {
        loadTemplate(context, adConfig, listener, "插屏广告", 0xFF1565C0);
    }

    public void loadBannerAdTemplate(Context context, DMAdConfig adConfig, DMLoadTemplateAdListener listener) {
        loadTemplate(context, adConfig, listener, "横幅广告", 0xFF6A1B9A);
    }

    public void loadFeedAdTemplate(Context context, DMAdConfig adConfig, DMLoadTemplateAdListener listener) {
        loadTemplate(context, adConfig, listener, "信息流广告", 0xFF00838F);
    }

    public void loadFeedNativeAd(Context context, DMAdConfig adConfig, DMLoadNativeAdListener listener) {
        main.post(() -> {
            if (TextUtils.isEmpty(adConfig.getCodeId())) {
                listener.onFailed(1001, "广告位ID为空");
                return;
            }
            listener.onSuccess(new NativeAd());
        });
    }

    private void loadTemplate(Context context, DMAdConfig adConfig, DMLoadTemplateAdListener listener,
                              String word, int colour) {
        main.post(() -> {
            if (TextUtils.isEmpty(adConfig.getCodeId())) {
                listener.onFailed(1001, "广告位ID为空");
                return;
            }
            listener.onSuccess(new TemplateAd(context, word, colour, false));
        });
    }
}

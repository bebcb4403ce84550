// Stand-in for the CSJ/GroMore SDK (com.bytedance.sdk.openadsdk.TTAdSdk): start-up and entry points.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import com.bytedance.sdk.openadsdk.mediation.MediationManager;

public final class TTAdSdk {
    private static TTAdConfig config;
    private static boolean started;

    private TTAdSdk() {}

    public interface Callback {
        void success();

        void fail(int code, String msg);
    }

    /** Keeps the configuration; the SDK starts with {@link #start}. A later init replaces it. */
    public static void init(Context context, TTAdConfig adConfig) {
        config = adConfig;
    }

    /** Answers on the main thread: success once init gave an app id, otherwise fail. */
    public static void start(Callback callback) {
        Placeholder.post(() -> {
            String appId = appId();
            if (appId == null || appId.isEmpty()) {
                callback.fail(4000, "TTAdSdk.init 未传入 appId");
            } else {
                started = true;
                callback.success();
            }
        });
    }

    public static TTAdManager getAdManager() {
        return new TTAdManager();
    }

    public static MediationManager getMediationManager() {
        return new MediationManager();
    }

    static boolean isStarted() {
        return started;
    }

    static String appId() {
        return config == null ? null : config.getAppId();
    }
}

package com.bririvan.sdk.loader;

import android.content.Context;

import com.bririvan.sdk.common.config.DMAdConfig;
import com.bririvan.sdk.platform.DMAdSdk;
import com.bririvan.sdk.platform.interfaces.nativead.DMLoadNativeAdListener;

/**
 * Stand-in for the Domob ad SDK's self-rendered ad loader: one request, answered by DMAdSdk.
 */
public class NativeAdLoader {
    private final Context context;
    private final DMAdConfig config;

    public NativeAdLoader(Context context, DMAdConfig config) {
        this.context = context;
        this.config = config;
    }

    public void load(DMLoadNativeAdListener listener) {
        DMAdSdk.getInstance().loadFeedNativeAd(context, config, listener);
    }
}

package com.bririvan.sdk.loader;

import android.content.Context;

import com.bririvan.sdk.common.config.DMAdConfig;
import com.bririvan.sdk.platform.DMAdSdk;
import com.bririvan.sdk.platform.interfaces.channel.ChannelAdRequestListener;

/**
 * Stand-in for the Domob ad SDK's interstitial loader: one request, answered by DMAdSdk with a
 * template ad.
 */
public class InterstitialAdLoader {
    private final Context context;
    private final DMAdConfig config;

    public InterstitialAdLoader(Context context, DMAdConfig config) {
        this.context = context;
        this.config = config;
    }

    public void load(ChannelAdRequestListener listener) {
        DMAdSdk.getInstance().loadInteractionAdTemplate(context, config, listener);
    }
}

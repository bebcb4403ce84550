package com.bririvan.sdk.loader;

import android.content.Context;

import com.bririvan.sdk.common.config.DMAdConfig;
import com.bririvan.sdk.platform.DMAdSdk;
import com.bririvan.sdk.platform.interfaces.channel.ChannelAdRequestListener;

/**
 * Stand-in for the Domob ad SDK's draw (full-screen feed) loader: one request, answered by DMAdSdk
 * with a feed template ad.
 */
public class DrawAdLoader {
    private final Context context;
    private final DMAdConfig config;

    public DrawAdLoader(Context context, DMAdConfig config) {
        this.context = context;
        this.config = config;
    }

    public void load(ChannelAdRequestListener listener) {
        DMAdSdk.getInstance().loadFeedAdTemplate(context, config, listener);
    }
}

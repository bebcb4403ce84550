package com.bririvan.sdk.loader;

import android.content.Context;

import com.bririvan.sdk.common.config.DMAdConfig;
import com.bririvan.sdk.platform.DMAdSdk;
import com.bririvan.sdk.platform.interfaces.ad.DMRewardAdListener;
import com.bririvan.sdk.platform.interfaces.ad.DMTemplateAd;
import com.bririvan.sdk.platform.interfaces.channel.ChannelAdRequestListener;

/**
 * Stand-in for the Domob ad SDK's reward video loader: one request, answered by DMAdSdk with a
 * reward template ad once it is cached.
 */
public class RewardAdLoader {
    private final Context context;
    private final DMAdConfig config;

    public RewardAdLoader(Context context, DMAdConfig config) {
        this.context = context;
        this.config = config;
    }

    public void load(ChannelAdRequestListener listener) {
        DMAdSdk.getInstance().loadRewardVideoAdTemplate(context, config, new DMRewardAdListener() {
            @Override
            public void onLoadSuccess(DMTemplateAd ad) {
            }

            @Override
            public void onRenderSuccess(DMTemplateAd ad) {
                listener.onSuccess(ad);
            }

            @Override
            public void onLoadFail(int code, String message) {
                listener.onFailed(code, message);
            }

            @Override
            public void onRenderFail(int code, String message) {
                listener.onFailed(code, message);
            }
        });
    }
}

package com.bririvan.sdk.platform.interfaces.channel;

/**
 * Stand-in for the Domob ad SDK's channel load callbacks (splash and feed, and the Baidu express
 * channel): the rendered ad with its bid, and the ad's data.
 */
public interface ChannelAdLoadListener {
    void onSuccess(ChannelRenderResult result, ChannelAdData data);

    void onFailed(int code, String message);
}

package com.bririvan.sdk.platform.interfaces.ad;

/**
 * Stand-in for the Domob ad SDK's reward video load callbacks.
 */
public interface DMRewardAdListener {
    void onLoadSuccess(DMTemplateAd ad);

    void onRenderSuccess(DMTemplateAd ad);

    void onLoadFail(int code, String message);

    void onRenderFail(int code, String message);
}

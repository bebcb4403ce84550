package com.bririvan.sdk.platform.interfaces.ad;

/**
 * Stand-in for the Domob ad SDK's template ad load callbacks.
 */
public interface DMLoadTemplateAdListener {
    void onSuccess(DMTemplateAd ad);

    void onFailed(int code, String message);
}

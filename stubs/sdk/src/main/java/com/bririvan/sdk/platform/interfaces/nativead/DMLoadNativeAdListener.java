package com.bririvan.sdk.platform.interfaces.nativead;

/**
 * Stand-in for the Domob ad SDK's native ad load callbacks.
 */
public interface DMLoadNativeAdListener {
    void onSuccess(DMNativeAd ad);

    void onFailed(int code, String message);
}

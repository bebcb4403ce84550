package com.evvolin.ssp.open.splash;

import com.evvolin.ssp.open.AdError;

/**
 * Stand-in for the UBiX ad SDK's splash callbacks.
 */
public interface UBiXSplashAdListener {
    void onAdResponseSucceed();

    void onAdLoadSucceed();

    void onAdLoadFailed(AdError error);

    void onAdClicked();

    void onAdExposed();

    void onAdExposeFailed(AdError error);

    void onAdSkipped();

    void onAdClosed();
}

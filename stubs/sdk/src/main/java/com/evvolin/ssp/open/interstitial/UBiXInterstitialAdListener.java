package com.evvolin.ssp.open.interstitial;

import com.evvolin.ssp.open.AdError;

/**
 * Stand-in for the UBiX ad SDK's interstitial callbacks.
 */
public interface UBiXInterstitialAdListener {
    void onAdLoadSucceed();

    void onAdLoadFailed(AdError error);

    void onAdClicked();

    void onAdExposed();

    void onAdExposeFailed(AdError error);

    void onAdClosed();
}

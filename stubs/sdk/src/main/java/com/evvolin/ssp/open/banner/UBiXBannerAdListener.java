package com.evvolin.ssp.open.banner;

import com.evvolin.ssp.open.AdError;

/**
 * Stand-in for the UBiX ad SDK's banner callbacks.
 */
public interface UBiXBannerAdListener {
    void onAdLoadSucceed();

    void onAdLoadFailed(AdError error);

    void onAdClicked();

    void onAdExposed();

    void onAdExposeFailed(AdError error);

    void onAdClosed();
}

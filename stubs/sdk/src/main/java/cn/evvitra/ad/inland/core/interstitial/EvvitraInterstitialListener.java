/*
 * EvvitraInterstitialAd never calls onAdRenderFailure.
 */
package cn.evvitra.ad.inland.core.interstitial;

import cn.evvitra.ad.inland.core.config.EvvitraAdError;

/**
 * Stand-in for the Evvitra ad SDK's interstitial callbacks.
 */
public interface EvvitraInterstitialListener {
    void onAdLoadSuccess(double price);

    void onAdLoadFailure(EvvitraAdError error);

    void onAdRenderSuccess();

    void onAdRenderFailure(EvvitraAdError error);

    void onAdExposure();

    void onAdShowFailure(EvvitraAdError error);

    void onAdClick();

    void onAdClose();
}

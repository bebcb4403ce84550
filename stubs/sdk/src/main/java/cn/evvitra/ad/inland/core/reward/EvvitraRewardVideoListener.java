/*
 * EvvitraRewardedVideoAd never calls onAdRenderFailure, onAdPlayFailure or onAdVideoSkip.
 */
package cn.evvitra.ad.inland.core.reward;

import cn.evvitra.ad.inland.core.config.EvvitraAdError;

/**
 * Stand-in for the Evvitra ad SDK's reward video callbacks.
 */
public interface EvvitraRewardVideoListener {
    void onAdLoadSuccess(double price);

    void onAdLoadFailure(EvvitraAdError error);

    void onAdRenderSuccess();

    void onAdRenderFailure(EvvitraAdError error);

    void onVideoStart();

    void onAdPlayFailure(EvvitraAdError error);

    void onAdExposure();

    void onAdShowFailure(EvvitraAdError error);

    void onVideoCompleted();

    void onAdReward();

    void onAdVideoSkip();

    void onAdClick();

    void onAdClose();
}

package com.evvolin.ssp.open.video;

import com.evvolin.ssp.open.AdError;

/**
 * Stand-in for the UBiX ad SDK's reward video callbacks.
 */
public interface UBiXRewardVideoAdListener {
    void onAdLoadSucceed();

    void onError(AdError error);

    void onVideoCached();

    void onAdClosed();

    void onVideoClicked();

    void onAdExposed();

    void onVideoPlayStarted();

    void onVideoSkipped();

    void onVideoPlayCompleted();

    void onVideoRewarded();

    void onVideoRewardVerify(boolean success, UBiXRewardInfo info);
}

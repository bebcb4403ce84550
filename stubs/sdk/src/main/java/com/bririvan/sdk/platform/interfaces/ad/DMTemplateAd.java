package com.bririvan.sdk.platform.interfaces.ad;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

/**
 * Stand-in for the Domob ad SDK's template ad (reward video, interstitial, banner, feed) and its
 * callbacks.
 */
public interface DMTemplateAd {
    void destroy();

    long getBidPrice();

    boolean isReady();

    void biddingSuccess(long price);

    void biddingFailed(long price, int reason);

    void setRewardAdListener(RewardAdListener listener);

    void showRewardVideoAd(Activity activity);

    /** An {@link AdInteractionListener} also hears the interstitial's close. */
    void setTemplateAdListener(AdListener listener);

    void setDislikeAdListener(DislikeAdListener listener);

    void startRender();

    void showInteractionAd(Activity activity);

    /** Null until the template has rendered. */
    View getTemplateView();

    interface RewardAdListener {
        void onAdShow();

        void onAdClick();

        void onAdClose();

        void onVideoError();

        void onVideoComplete();

        void onRewardArrived(boolean isRewardValid, Bundle args);

        void onSkipVideo();
    }

    interface AdListener {
        void onRenderSuccess();

        void onRenderFail(int code, String message);

        void onAdShow();

        void onAdClick();
    }

    interface AdInteractionListener extends AdListener {
        void onAdClose();
    }

    interface DislikeAdListener {
        void onShow();

        void onClose();

        void onItemClick(int index, String reason);
    }
}

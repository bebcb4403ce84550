package com.bririvan.sdk.platform;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bririvan.sdk.platform.interfaces.ad.DMTemplateAd;

/**
 * The Domob stand-in's template ad: a plain placeholder view (a solid colour with a word). Its
 * first appearance on screen is the exposure and a tap on it is a click. A reward video plays for
 * {@link #PLAY_MS}, then completes, earns the reward and closes; an interstitial closes after the
 * same time. Each ad shows once.
 */
final class TemplateAd implements DMTemplateAd {
    /**
     * No video plays in this stub: the placeholder stays up for this fixed one second and then
     * closes itself, where a real reward video plays its media for its own length.
     */
    private static final long PLAY_MS = 1000;
    /** The price (eCPM in fen) every stand-in ad bids. */
    private static final long PRICE = 100;

    private final Handler main = new Handler(Looper.getMainLooper());
    private final TextView view;
    private boolean ready;
    private boolean rendered;
    private boolean exposed;
    private boolean destroyed;
    private RewardAdListener rewardListener;
    private AdListener adListener;
    private DislikeAdListener dislikeListener;
    private long biddingPrice;
    private int lossReason;

    TemplateAd(Context context, String word, int colour, boolean ready) {
        this.ready = ready;
        view = new TextView(context);
        view.setText(word);
        view.setTextColor(Color.WHITE);
        view.setTextSize(24);
        view.setGravity(Gravity.CENTER);
        view.setBackgroundColor(colour);
        view.setOnClickListener(v -> {
            if (rewardListener != null) rewardListener.onAdClick();
            else if (adListener != null) adListener.onAdClick();
        });
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                expose();
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
    }

    @Override
    public void destroy() {
        destroyed = true;
        ready = false;
        remove();
    }

    @Override
    public long getBidPrice() {
        // Every ad bids a fixed 100 in this stub, unlike the real SDK, where the price comes from
        // the served ad.
        return PRICE;
    }

    @Override
    public boolean isReady() {
        return ready && !destroyed;
    }

    @Override
    public void biddingSuccess(long price) {
        biddingPrice = price;
    }

    @Override
    public void biddingFailed(long price, int reason) {
        biddingPrice = price;
        lossReason = reason;
    }

    @Override
    public void setRewardAdListener(RewardAdListener listener) {
        rewardListener = listener;
    }

    @Override
    public void setTemplateAdListener(AdListener listener) {
        adListener = listener;
    }

    @Override
    public void setDislikeAdListener(DislikeAdListener listener) {
        // Kept but never called in this stub, so no dislike events arrive.
        dislikeListener = listener;
    }

    @Override
    public void startRender() {
        main.post(() -> {
            if (destroyed) return;
            rendered = true;
            ready = true;
            if (adListener != null) adListener.onRenderSuccess();
        });
    }

    @Override
    public View getTemplateView() {
        return rendered ? view : null;
    }

    @Override
    public void showRewardVideoAd(Activity activity) {
        main.post(() -> {
            if (!isReady()) {
                rewardListener.onVideoError();
                return;
            }
            ready = false;
            activity.addContentView(view, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            expose();
            main.postDelayed(() -> {
                if (destroyed) return;
                rewardListener.onVideoComplete();
                rewardListener.onRewardArrived(true, new Bundle());
                remove();
                rewardListener.onAdClose();
            }, PLAY_MS);
        });
    }

    @Override
    public void showInteractionAd(Activity activity) {
        main.post(() -> {
            if (!isReady()) return;
            ready = false;
            activity.addContentView(view, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            expose();
            main.postDelayed(() -> {
                if (destroyed) return;
                remove();
                if (adListener instanceof AdInteractionListener) ((AdInteractionListener) adListener).onAdClose();
            }, PLAY_MS);
        });
    }

    /** Only the first appearance counts. */
    private void expose() {
        if (exposed || destroyed) return;
        exposed = true;
        if (rewardListener != null) rewardListener.onAdShow();
        else if (adListener != null) adListener.onAdShow();
    }

    private void remove() {
        if (view.getParent() instanceof ViewGroup) ((ViewGroup) view.getParent()).removeView(view);
    }
}

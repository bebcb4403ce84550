package com.beizi.fusion;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.Map;

/**
 * Stand-in for the BeiZi ad SDK's reward video. loadAd answers on the main thread (loaded, then
 * cached); an empty slot id fails it. A show covers the Activity with a plain placeholder and
 * reports it shown; after {@link #PLAY_MS} the "video" completes, earns the reward and closes.
 * Showing an ad that is not valid is a play error. A tap on the placeholder is a click.
 */
public class RewardedVideoAd {
    private static final long PLAY_MS = 1000;
    /** The price (eCPM in fen) every stand-in ad bids. */
    private static final int ECPM = 100;

    private final Handler main = new Handler(Looper.getMainLooper());
    private final String slotId;
    private final RewardedVideoAdListener listener;
    private final long timeoutMs;
    private final int templateType;
    private String userId;
    private String extra;
    private boolean loaded;
    private boolean shown;
    private boolean destroyed;
    private TextView placeholder;
    private Map<String, String> winInfo;
    private Map<String, String> lossInfo;

    public RewardedVideoAd(Context context, String slotId, RewardedVideoAdListener listener,
                           long timeoutMs, int templateType) {
        this.slotId = slotId;
        this.listener = listener;
        this.timeoutMs = timeoutMs;
        this.templateType = templateType;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void loadAd() {
        main.post(() -> {
            if (destroyed) return;
            if (TextUtils.isEmpty(slotId)) {
                listener.onRewardedVideoAdFailedToLoad(1001);
                return;
            }
            loaded = true;
            listener.onRewardedVideoAdLoaded();
            listener.onRewardedVideoCacheSuccess();
        });
    }

    /** 0 until a load has succeeded. */
    public int getECPM() {
        return loaded ? ECPM : 0;
    }

    public boolean isLoaded() {
        return loaded;
    }

    /** Valid from load until it is shown or destroyed. */
    public boolean isValid() {
        return loaded && !shown && !destroyed;
    }

    public void showAd(Activity activity) {
        main.post(() -> {
            if (destroyed) return;
            if (!isValid()) {
                listener.onRewardedVideoPlayError();
                return;
            }
            shown = true;
            placeholder = new TextView(activity);
            placeholder.setText("激励视频");
            placeholder.setTextColor(Color.WHITE);
            placeholder.setTextSize(28);
            placeholder.setGravity(Gravity.CENTER);
            placeholder.setBackgroundColor(0xFF2E7D32);
            placeholder.setOnClickListener(v -> listener.onRewardedVideoClick());
            activity.addContentView(placeholder, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            listener.onRewardedVideoAdShown();
            main.postDelayed(() -> {
                if (destroyed) return;
                listener.onRewardedVideoComplete();
                listener.onRewarded();
                removePlaceholder();
                listener.onRewardedVideoAdClosed();
            }, PLAY_MS);
        });
    }

    public void sendWinNotificationWithInfo(Map<String, String> info) {
        winInfo = info;
    }

    public void sendLossNotificationWithInfo(Map<String, String> info) {
        lossInfo = info;
    }

    public void destroy() {
        destroyed = true;
        removePlaceholder();
    }

    private void removePlaceholder() {
        if (placeholder != null && placeholder.getParent() instanceof ViewGroup) {
            ((ViewGroup) placeholder.getParent()).removeView(placeholder);
        }
        placeholder = null;
    }
}

package com.evvolin.ssp.open.video;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evvolin.ssp.open.AdError;
import com.evvolin.ssp.open.UBiXAdLossInfo;

/**
 * Stand-in for the UBiX ad SDK's reward video. loadAd answers on the main thread (loaded, then
 * cached); an empty slot id fails it. A show covers the Activity with a plain placeholder and
 * reports exposure and start; after {@link #PLAY_MS} the "video" completes, the reward is
 * verified and the ad closes. A tap on the placeholder is a click.
 */
public class UBiXRewardVideoManager {
    private static final long PLAY_MS = 1000;
    /** The price (eCPM in fen) every stand-in ad bids. */
    private static final double PRICE = 100.0;

    private final Handler main = new Handler(Looper.getMainLooper());
    private String slotId;
    private UBiXRewardVideoExtra extra;
    private UBiXRewardVideoAdListener listener;
    private boolean loaded;
    private boolean destroyed;
    private TextView placeholder;
    private long winPrice;
    private UBiXAdLossInfo lossInfo;

    public void loadRewardVideoAd(Context context, String slotId, UBiXRewardVideoExtra extra,
                                  UBiXRewardVideoAdListener listener) {
        this.slotId = slotId;
        this.extra = extra;
        this.listener = listener;
    }

    public void loadAd() {
        main.post(() -> {
            if (destroyed) return;
            if (TextUtils.isEmpty(slotId)) {
                listener.onError(new AdError(1001, "广告位ID为空"));
                return;
            }
            loaded = true;
            listener.onAdLoadSucceed();
            listener.onVideoCached();
        });
    }

    public double getPrice() {
        return PRICE;
    }

    /** Valid from load until it is shown or destroyed. */
    public boolean isValid() {
        return loaded && !destroyed;
    }

    public void showRewardVideo(Activity activity) {
        main.post(() -> {
            if (destroyed) return;
            if (!loaded) {
                listener.onError(new AdError(1002, "广告未就绪"));
                return;
            }
            loaded = false;
            placeholder = new TextView(activity);
            placeholder.setText("激励视频");
            placeholder.setTextColor(Color.WHITE);
            placeholder.setTextSize(28);
            placeholder.setGravity(Gravity.CENTER);
            placeholder.setBackgroundColor(0xFF2E7D32);
            placeholder.setOnClickListener(v -> listener.onVideoClicked());
            activity.addContentView(placeholder, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            listener.onAdExposed();
            listener.onVideoPlayStarted();
            main.postDelayed(() -> {
                if (destroyed) return;
                listener.onVideoPlayCompleted();
                listener.onVideoRewardVerify(true, new UBiXRewardInfo(1f, "奖励"));
                removePlaceholder();
                listener.onAdClosed();
            }, PLAY_MS);
        });
    }

    public void winNotice(long price) {
        winPrice = price;
    }

    public void lossNotice(UBiXAdLossInfo info) {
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

package cn.evvitra.ad.inland.core.reward;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.evvitra.ad.inland.base.adapter.EvvitraBidderSource;
import cn.evvitra.ad.inland.core.config.EvvitraAdError;
import cn.evvitra.ad.inland.core.config.EvvitraSlotConfig;

/**
 * Stand-in for the Evvitra ad SDK's reward video. A load answers on the main thread (load, then
 * render); an empty slot id fails it. A show covers the Activity with a plain placeholder and
 * reports start and exposure; after {@link #PLAY_MS} the "video" completes, earns the reward and
 * closes. A tap on the placeholder is a click.
 */
public class EvvitraRewardedVideoAd {
    private static final long PLAY_MS = 1000;
    /** The price (eCPM in fen) every stand-in ad bids. */
    private static final double PRICE = 100.0;

    private final Handler main = new Handler(Looper.getMainLooper());
    private final EvvitraSlotConfig config;
    private EvvitraRewardVideoListener listener;
    private boolean loaded;
    private boolean destroyed;
    private TextView placeholder;
    private double winPrice;
    private EvvitraBidderSource winSource;

    public EvvitraRewardedVideoAd(Context context, EvvitraSlotConfig config) {
        this.config = config;
    }

    public void setEvvitraRewardVideoListener(EvvitraRewardVideoListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        main.post(() -> {
            if (destroyed) return;
            if (TextUtils.isEmpty(config.getSlotID())) {
                listener.onAdLoadFailure(new EvvitraAdError("1001", "广告位ID为空"));
                return;
            }
            loaded = true;
            listener.onAdLoadSuccess(PRICE);
            listener.onAdRenderSuccess();
        });
    }

    /** An ad shows once; a second show, or one before load, fails. */
    public void showAd(Activity activity) {
        main.post(() -> {
            if (destroyed) return;
            if (!loaded) {
                listener.onAdShowFailure(new EvvitraAdError("1002", "广告未就绪"));
                return;
            }
            loaded = false;
            placeholder = new TextView(activity);
            placeholder.setText("激励视频");
            placeholder.setTextColor(Color.WHITE);
            placeholder.setTextSize(28);
            placeholder.setGravity(Gravity.CENTER);
            placeholder.setBackgroundColor(0xFF2E7D32);
            placeholder.setOnClickListener(v -> listener.onAdClick());
            activity.addContentView(placeholder, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            listener.onVideoStart();
            listener.onAdExposure();
            main.postDelayed(() -> {
                if (destroyed) return;
                listener.onVideoCompleted();
                listener.onAdReward();
                removePlaceholder();
                listener.onAdClose();
            }, PLAY_MS);
        });
    }

    public void notifyWinPrice(double price, EvvitraBidderSource source) {
        winPrice = price;
        winSource = source;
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

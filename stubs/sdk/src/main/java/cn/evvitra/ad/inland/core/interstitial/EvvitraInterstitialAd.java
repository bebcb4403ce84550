package cn.evvitra.ad.inland.core.interstitial;

import android.app.Activity;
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
 * Stand-in for the Evvitra ad SDK's interstitial. A load answers on the main thread (load, then
 * render); an empty slot id fails it. A show covers the Activity with a plain placeholder,
 * reports the exposure, and closes after {@link #SHOW_MS}; a tap on it is a click.
 */
public class EvvitraInterstitialAd {
    private static final long SHOW_MS = 1000;
    /** The price (eCPM in fen) every stand-in ad bids. */
    private static final double PRICE = 100.0;

    private final Handler main = new Handler(Looper.getMainLooper());
    private final EvvitraSlotConfig config;
    private EvvitraInterstitialListener listener;
    private boolean loaded;
    private boolean destroyed;
    private TextView placeholder;
    private double winPrice;
    private EvvitraBidderSource winSource;

    public EvvitraInterstitialAd(Activity activity, EvvitraSlotConfig config) {
        this.config = config;
    }

    public void setEvvitraInterstitialListener(EvvitraInterstitialListener listener) {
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
            placeholder.setText("插屏广告");
            placeholder.setTextColor(Color.WHITE);
            placeholder.setTextSize(28);
            placeholder.setGravity(Gravity.CENTER);
            placeholder.setBackgroundColor(0xFF1565C0);
            placeholder.setOnClickListener(v -> listener.onAdClick());
            activity.addContentView(placeholder, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            listener.onAdExposure();
            main.postDelayed(() -> {
                if (destroyed) return;
                removePlaceholder();
                listener.onAdClose();
            }, SHOW_MS);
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

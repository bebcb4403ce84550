package com.evvolin.ssp.open.splash;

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
 * Stand-in for the UBiX ad SDK's splash. loadAd answers on the main thread (response, then
 * loaded); an empty slot id fails it. A show fills the given container with a plain placeholder,
 * reports the exposure, and closes after {@link #SHOW_MS}; showing an ad that is not loaded is an
 * exposure failure. A tap on the placeholder is a click.
 */
public class UBiXSplashManager {
    private static final long SHOW_MS = 1000;
    /** The price (eCPM in fen) every stand-in ad bids. */
    private static final double PRICE = 100.0;

    private final Handler main = new Handler(Looper.getMainLooper());
    private String slotId;
    private UBiXSplashAdListener listener;
    private boolean loaded;
    private boolean destroyed;
    private TextView placeholder;
    private long winPrice;
    private UBiXAdLossInfo lossInfo;

    public void loadSplashAd(Context context, String slotId, UBiXSplashAdListener listener) {
        this.slotId = slotId;
        this.listener = listener;
    }

    public void loadAd() {
        main.post(() -> {
            if (destroyed) return;
            if (TextUtils.isEmpty(slotId)) {
                listener.onAdLoadFailed(new AdError(1001, "广告位ID为空"));
                return;
            }
            loaded = true;
            listener.onAdResponseSucceed();
            listener.onAdLoadSucceed();
        });
    }

    public double getPrice() {
        return PRICE;
    }

    /** Valid from load until it is shown or destroyed. */
    public boolean isValid() {
        return loaded && !destroyed;
    }

    public void showAd(ViewGroup container) {
        main.post(() -> {
            if (destroyed) return;
            if (!loaded) {
                listener.onAdExposeFailed(new AdError(1002, "广告未就绪"));
                return;
            }
            loaded = false;
            placeholder = new TextView(container.getContext());
            placeholder.setText("开屏广告");
            placeholder.setTextColor(Color.WHITE);
            placeholder.setTextSize(28);
            placeholder.setGravity(Gravity.CENTER);
            placeholder.setBackgroundColor(0xFFE65100);
            placeholder.setOnClickListener(v -> listener.onAdClicked());
            container.addView(placeholder, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            listener.onAdExposed();
            main.postDelayed(() -> {
                if (destroyed) return;
                removePlaceholder();
                listener.onAdClosed();
            }, SHOW_MS);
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

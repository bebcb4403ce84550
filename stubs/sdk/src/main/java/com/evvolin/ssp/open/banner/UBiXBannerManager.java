package com.evvolin.ssp.open.banner;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.evvolin.ssp.open.AdError;
import com.evvolin.ssp.open.UBiXAdLossInfo;

/**
 * Stand-in for the UBiX ad SDK's banner. loadAd makes the banner view, a plain placeholder, on
 * the main thread and reports the load; an empty slot id fails it. The host places the view: its
 * first attach to a window is the exposure, and a tap on it is a click.
 */
public class UBiXBannerManager {
    /** The price (eCPM in fen) every stand-in ad bids. */
    private static final double PRICE = 100.0;

    private final Handler main = new Handler(Looper.getMainLooper());
    private Context context;
    private String slotId;
    private UBiXBannerAdListener listener;
    private TextView bannerView;
    private boolean exposed;
    private boolean destroyed;
    private long winPrice;
    private UBiXAdLossInfo lossInfo;

    public void loadBannerAd(Context context, String slotId, UBiXBannerAdListener listener) {
        this.context = context;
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
            bannerView = new TextView(context);
            bannerView.setText("横幅广告");
            bannerView.setTextColor(Color.WHITE);
            bannerView.setTextSize(18);
            bannerView.setGravity(Gravity.CENTER);
            bannerView.setBackgroundColor(0xFF6A1B9A);
            bannerView.setOnClickListener(v -> listener.onAdClicked());
            bannerView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View view) {
                    if (exposed || destroyed) return;
                    exposed = true;
                    listener.onAdExposed();
                }

                @Override
                public void onViewDetachedFromWindow(View view) {
                }
            });
            listener.onAdLoadSucceed();
        });
    }

    public double getPrice() {
        return PRICE;
    }

    public boolean isValid() {
        return bannerView != null && !destroyed;
    }

    /** Null until a load has succeeded. */
    public View getBannerView() {
        return bannerView;
    }

    public void winNotice(long price) {
        winPrice = price;
    }

    public void lossNotice(UBiXAdLossInfo info) {
        lossInfo = info;
    }

    public void destroy() {
        destroyed = true;
    }
}

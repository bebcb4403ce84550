// Stand-in for the Taku/AnyThink SDK (com.anythink.interstitial.api.ATInterstitial): a load fills at once
// on the main thread; a show lays a placeholder over the activity and reports show and video start,
// then after StandInAds.PLAY_MS video end and close. A tap on the placeholder reports a click.
package com.anythink.interstitial.api;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;
import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.core.common.StandInAds;

/**
 * Loads that pass StandInAds.refusal fill without any network request, and load and show callbacks
 * arrive through main-thread posts; a shown placeholder closes itself after StandInAds.PLAY_MS,
 * whereas a real interstitial stays until the user closes it.
 */
public class ATInterstitial {
    private final Context context;
    private final String placementId;
    private ATInterstitialListener listener;
    private boolean ready;
    private TextView placeholder;
    private Runnable ending;

    public ATInterstitial(Context context, String placementId) {
        this.context = context;
        this.placementId = placementId;
    }

    public void setAdListener(ATInterstitialListener listener) {
        this.listener = listener;
    }

    public void load() {
        AdError refusal = StandInAds.refusal(context, placementId);
        StandInAds.MAIN.post(() -> {
            if (listener == null) return;
            if (refusal != null) {
                listener.onInterstitialAdLoadFail(refusal);
            } else {
                ready = true;
                listener.onInterstitialAdLoaded();
            }
        });
    }

    public boolean isAdReady() {
        return ready;
    }

    public void show(Activity activity) {
        if (!ready || activity == null) {
            AdError error = new AdError("4001", activity == null ? "activity is null" : "ad is not ready");
            StandInAds.MAIN.post(() -> {
                if (listener != null) listener.onInterstitialAdVideoError(error);
            });
            return;
        }
        ready = false;
        ATAdInfo info = new ATAdInfo(placementId);
        placeholder = StandInAds.placeholder(activity, 0xFF8E24AA, "插屏广告");
        placeholder.setOnClickListener(v -> {
            if (listener != null) listener.onInterstitialAdClicked(info);
        });
        activity.addContentView(placeholder, new ViewGroup.LayoutParams(-1, -1));
        StandInAds.MAIN.post(() -> {
            if (listener != null) listener.onInterstitialAdShow(info);
            if (listener != null) listener.onInterstitialAdVideoStart(info);
        });
        ending = () -> {
            StandInAds.detach(placeholder);
            placeholder = null;
            if (listener != null) listener.onInterstitialAdVideoEnd(info);
            if (listener != null) listener.onInterstitialAdClose(info);
        };
        StandInAds.MAIN.postDelayed(ending, StandInAds.PLAY_MS);
    }
}

// Stand-in for the Taku/AnyThink SDK (com.anythink.splashad.api.ATSplashAd): a load fills at once on the
// main thread, well inside the fetch timeout; a show puts a placeholder into the given container,
// reports the show, and after StandInAds.PLAY_MS the dismiss. A tap on the placeholder reports a click.
package com.anythink.splashad.api;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;
import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.core.common.StandInAds;

/**
 * Loads fill without any network request, and the placeholder dismisses itself after
 * StandInAds.PLAY_MS instead of on a skip or countdown.
 */
public class ATSplashAd {
    private final Context context;
    private final String placementId;
    /**
     * This is stored but never read, so a load never fires onAdLoadTimeout or passes true to
     * onAdLoaded, unlike the real SDK when a fetch overruns this timeout.
     */
    private final int fetchAdTimeout;
    private ATSplashAdListener listener;
    private boolean ready;
    private TextView placeholder;
    private Runnable ending;

    public ATSplashAd(Context context, String placementId, ATSplashAdListener listener, int fetchAdTimeout) {
        this.context = context;
        this.placementId = placementId;
        this.listener = listener;
        this.fetchAdTimeout = fetchAdTimeout;
    }

    public void loadAd() {
        AdError refusal = StandInAds.refusal(context, placementId);
        StandInAds.MAIN.post(() -> {
            if (listener == null) return;
            if (refusal != null) {
                listener.onNoAdError(refusal);
            } else {
                ready = true;
                listener.onAdLoaded(false);
            }
        });
    }

    public boolean isAdReady() {
        return ready;
    }

    public void show(Activity activity, ViewGroup container) {
        if (!ready || activity == null || container == null) {
            throw new IllegalStateException("splash ad is not ready or has no container");
        }
        ready = false;
        ATAdInfo info = new ATAdInfo(placementId);
        placeholder = StandInAds.placeholder(activity, 0xFF00897B, "开屏广告");
        placeholder.setOnClickListener(v -> {
            if (listener != null) listener.onAdClick(info);
        });
        container.addView(placeholder, new ViewGroup.LayoutParams(-1, -1));
        StandInAds.MAIN.post(() -> {
            if (listener != null) listener.onAdShow(info);
        });
        ending = () -> {
            StandInAds.detach(placeholder);
            placeholder = null;
            if (listener != null) listener.onAdDismiss(info, new ATSplashAdExtraInfo());
        };
        StandInAds.MAIN.postDelayed(ending, StandInAds.PLAY_MS);
    }

    public void destroyAd() {
        if (ending != null) StandInAds.MAIN.removeCallbacks(ending);
        StandInAds.detach(placeholder);
        placeholder = null;
        listener = null;
        ready = false;
    }
}

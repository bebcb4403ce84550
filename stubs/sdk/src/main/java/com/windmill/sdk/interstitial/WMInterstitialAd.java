// Stand-in for the ToBid/WindMill SDK's interstitial: a load is answered on the main thread; a show
// lays a placeholder over the activity, "plays" it and closes by itself.
package com.windmill.sdk.interstitial;

import android.app.Activity;
import android.view.View;

import com.windmill.sdk.WMStandIn;
import com.windmill.sdk.WindMillError;
import com.windmill.sdk.models.AdInfo;

import java.util.HashMap;

public class WMInterstitialAd {
    private final Activity activity;
    private final WMInterstitialAdRequest request;
    private WMInterstitialAdListener listener;
    private AdInfo adInfo;
    private boolean ready;
    private View cover;

    public WMInterstitialAd(Activity activity, WMInterstitialAdRequest request) {
        this.activity = activity;
        this.request = request;
    }

    public void setInterstitialAdListener(WMInterstitialAdListener listener) {
        this.listener = listener;
    }

    public boolean isReady() {
        return ready;
    }

    public AdInfo getAdInfo() {
        return adInfo;
    }

    public void loadAd() {
        String id = request.placementId;
        WindMillError refusal = WMStandIn.refusal(activity, id);
        WMStandIn.later(this, 0, () -> {
            if (listener == null) return;
            if (refusal != null) {
                listener.onInterstitialAdLoadError(refusal, id);
                return;
            }
            adInfo = new AdInfo(id, 4);
            ready = true;
            listener.onInterstitialAdLoadSuccess(id);
        });
    }

    /** Plays once: the ad is used up by the show, as the SDK's is. */
    public void showAd(Activity host, HashMap<String, String> options) {
        String id = request.placementId;
        if (!ready || host == null || host.isFinishing()) {
            WindMillError error = new WindMillError(WMStandIn.NOT_READY, "ad is not ready", null);
            WMStandIn.later(this, 0, () -> { if (listener != null) listener.onInterstitialAdPlayError(error, id); });
            return;
        }
        ready = false;
        AdInfo info = adInfo;
        cover = WMStandIn.cover(host, 0xFF1565C0, "插屏广告", v -> { if (listener != null) listener.onInterstitialAdClicked(info); });
        WMStandIn.later(this, 0, () -> { if (listener != null) listener.onInterstitialAdPlayStart(info); });
        // Separate posts, so a destroy() from the first callback cancels the second.
        WMStandIn.later(this, WMStandIn.PLAY_MILLIS, () -> { if (listener != null) listener.onInterstitialAdPlayEnd(info); });
        WMStandIn.later(this, WMStandIn.PLAY_MILLIS, () -> {
            WMStandIn.remove(cover);
            cover = null;
            if (listener != null) listener.onInterstitialAdClosed(info);
        });
    }

    public void destroy() {
        WMStandIn.cancel(this);
        WMStandIn.remove(cover);
        cover = null;
        ready = false;
        listener = null;
    }
}

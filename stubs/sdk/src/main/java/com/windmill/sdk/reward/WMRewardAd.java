// Stand-in for the ToBid/WindMill SDK's rewarded video: a load is answered on the main thread; a show
// lays a placeholder over the activity, "plays" it, grants the reward and closes by itself.
package com.windmill.sdk.reward;

import android.app.Activity;
import android.view.View;

import com.windmill.sdk.WMAdSourceStatusListener;
import com.windmill.sdk.WMStandIn;
import com.windmill.sdk.WindMillError;
import com.windmill.sdk.models.AdInfo;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

public class WMRewardAd {
    private final Activity activity;
    private final WMRewardAdRequest request;
    private WMRewardAdListener listener;
    private WMAdSourceStatusListener sourceListener;
    private AdInfo adInfo;
    private boolean ready;
    private View cover;

    public WMRewardAd(Activity activity, WMRewardAdRequest request) {
        this.activity = activity;
        this.request = request;
    }

    public void setRewardedAdListener(WMRewardAdListener listener) {
        this.listener = listener;
    }

    /** The same as setRewardedAdListener, under the name the app's helper files use. */
    public void setRewardAdListener(WMRewardAdListener listener) {
        this.listener = listener;
    }

    public void setAdSourceStatusListener(WMAdSourceStatusListener listener) {
        sourceListener = listener;
    }

    public boolean isReady() {
        return ready;
    }

    public AdInfo getAdInfo() {
        return adInfo;
    }

    public List<AdInfo> checkValidAdCaches() {
        return ready ? Collections.singletonList(adInfo) : Collections.emptyList();
    }

    public void loadAd() {
        String id = request.placementId;
        WindMillError refusal = WMStandIn.refusal(activity, id);
        WMStandIn.later(this, 0, () -> {
            if (listener == null) return;
            if (refusal != null) {
                listener.onVideoAdLoadError(refusal, id);
                return;
            }
            AdInfo info = new AdInfo(id, 1);
            if (sourceListener != null) {
                sourceListener.onAdSourceLoadStart(info);
                sourceListener.onAdSourceLoadSuccess(info);
            }
            adInfo = info;
            ready = true;
            listener.onVideoAdLoadSuccess(id);
        });
    }

    /** Plays once: the ad is used up by the show, as the SDK's is. */
    public void showAd(Activity host, HashMap<String, String> options) {
        String id = request.placementId;
        if (!ready || host == null || host.isFinishing()) {
            WindMillError error = new WindMillError(WMStandIn.NOT_READY, "ad is not ready", null);
            WMStandIn.later(this, 0, () -> { if (listener != null) listener.onVideoAdPlayError(error, id); });
            return;
        }
        ready = false;
        AdInfo info = adInfo;
        cover = WMStandIn.cover(host, 0xFFE65100, "激励视频", v -> { if (listener != null) listener.onVideoAdClicked(info); });
        WMStandIn.later(this, 0, () -> { if (listener != null) listener.onVideoAdPlayStart(info); });
        // Separate posts, so a destroy() from any of these callbacks cancels the ones after it.
        WMStandIn.later(this, WMStandIn.PLAY_MILLIS, () -> { if (listener != null) listener.onVideoAdPlayEnd(info); });
        WMStandIn.later(this, WMStandIn.PLAY_MILLIS, () -> {
            if (listener != null) listener.onVideoRewarded(info, new WMRewardInfo(true, UUID.randomUUID().toString(), request.userId));
        });
        WMStandIn.later(this, WMStandIn.PLAY_MILLIS, () -> {
            WMStandIn.remove(cover);
            cover = null;
            if (listener != null) listener.onVideoAdClosed(info);
        });
    }

    public void destroy() {
        WMStandIn.cancel(this);
        WMStandIn.remove(cover);
        cover = null;
        ready = false;
        listener = null;
        sourceListener = null;
    }
}

// Stand-in for the ToBid/WindMill SDK's splash: loadAdOnly is answered on the main thread; showAd
// puts a placeholder into the container, which closes by itself after the skip countdown.
package com.windmill.sdk.splash;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.windmill.sdk.WMStandIn;
import com.windmill.sdk.WindMillError;
import com.windmill.sdk.models.AdInfo;

public class WMSplashAd {
    private final Activity activity;
    private final WMSplashAdRequest request;
    private WMSplashAdListener listener;
    private AdInfo adInfo;
    private boolean ready;
    private View shown;

    public WMSplashAd(Activity activity, WMSplashAdRequest request, WMSplashAdListener listener) {
        this.activity = activity;
        this.request = request;
        this.listener = listener;
    }

    public WMSplashAd(Activity activity, WMSplashAdRequest request) {
        this(activity, request, null);
    }

    public void setSplashAdListener(WMSplashAdListener listener) {
        this.listener = listener;
    }

    /**
     * This stub fetches no ad: whether the load fails is settled here by WMStandIn.refusal before
     * the deferred callback, unlike the WindMill SDK, which requests an ad from its network before
     * it reports load success or failure.
     */
    public void loadAdOnly() {
        String id = request.placementId;
        WindMillError refusal = WMStandIn.refusal(activity, id);
        WMStandIn.later(this, 0, () -> {
            if (listener == null) return;
            if (refusal != null) {
                listener.onSplashAdFailToLoad(refusal, id);
                return;
            }
            adInfo = new AdInfo(id, 2);
            ready = true;
            listener.onSplashAdSuccessLoad(id);
        });
    }

    public void showAd(ViewGroup container) {
        String id = request.placementId;
        if (!ready || container == null) {
            WindMillError error = new WindMillError(WMStandIn.NOT_READY, "ad is not ready", null);
            WMStandIn.later(this, 0, () -> { if (listener != null) listener.onSplashAdFailToPresent(error, id); });
            return;
        }
        ready = false;
        AdInfo info = adInfo;
        shown = WMStandIn.placeholder(container.getContext(), 0xFF00695C, "开屏广告", v -> { if (listener != null) listener.onSplashAdClicked(info); });
        container.addView(shown, new ViewGroup.LayoutParams(-1, -1));
        WMStandIn.later(this, 0, () -> { if (listener != null) listener.onSplashAdSuccessPresent(info); });
        WMStandIn.later(this, WMStandIn.PLAY_MILLIS, () -> {
            WMStandIn.remove(shown);
            shown = null;
            if (listener != null) listener.onSplashClosed(info, null);
        });
    }

    public void destroy() {
        WMStandIn.cancel(this);
        WMStandIn.remove(shown);
        shown = null;
        ready = false;
        listener = null;
    }
}

// Stand-in for the Taku/AnyThink SDK (com.anythink.rewardvideo.api.ATRewardVideoAd): a load fills at once
// on the main thread; a show lays a placeholder over the activity and reports play start, then after
// StandInAds.PLAY_MS play end, reward and close. A tap on the placeholder reports a click.
package com.anythink.rewardvideo.api;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;
import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATShowConfig;
import com.anythink.core.api.AdError;
import com.anythink.core.common.StandInAds;
import java.util.HashMap;
import java.util.Map;

public class ATRewardVideoAd {
    private final Context context;
    private final String placementId;
    private final Map<String, Object> localExtra = new HashMap<>();
    private ATRewardVideoListener listener;
    private boolean ready;
    private TextView placeholder;
    private Runnable ending;

    public ATRewardVideoAd(Context context, String placementId) {
        this.context = context;
        this.placementId = placementId;
    }

    /** user_id and user_custom_data are passed on to the server-side reward callback. */
    public void setLocalExtra(Map<String, Object> extra) {
        localExtra.putAll(extra);
    }

    public void setAdListener(ATRewardVideoListener listener) {
        this.listener = listener;
    }

    public void load() {
        AdError refusal = StandInAds.refusal(context, placementId);
        StandInAds.MAIN.post(() -> {
            if (listener == null) return;
            if (refusal != null) {
                listener.onRewardedVideoAdFailed(refusal);
            } else {
                ready = true;
                listener.onRewardedVideoAdLoaded();
            }
        });
    }

    public boolean isAdReady() {
        return ready;
    }

    public void show(Activity activity, ATShowConfig config) {
        if (!ready || activity == null) {
            AdError error = new AdError("4001", activity == null ? "activity is null" : "ad is not ready");
            StandInAds.MAIN.post(() -> {
                if (listener != null) listener.onRewardedVideoAdPlayFailed(error, null);
            });
            return;
        }
        // One load serves one show.
        ready = false;
        ATAdInfo info = new ATAdInfo(placementId);
        placeholder = StandInAds.placeholder(activity, 0xFF3949AB, "激励视频广告");
        placeholder.setOnClickListener(v -> {
            if (listener != null) listener.onRewardedVideoAdPlayClicked(info);
        });
        activity.addContentView(placeholder, new ViewGroup.LayoutParams(-1, -1));
        StandInAds.MAIN.post(() -> {
            if (listener != null) listener.onRewardedVideoAdPlayStart(info);
        });
        ending = () -> {
            StandInAds.detach(placeholder);
            placeholder = null;
            // Each step checks the listener again: the app may destroy the ad from any callback.
            if (listener != null) listener.onRewardedVideoAdPlayEnd(info);
            if (listener != null) listener.onReward(info);
            if (listener != null) listener.onRewardedVideoAdClosed(info);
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

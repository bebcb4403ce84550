// Stand-in for the CSJ/GroMore SDK (com.bytedance.sdk.openadsdk.mediation.bridge.custom.reward.MediationCustomRewardVideoLoader):
// the base of a custom network's reward video adapter.
package com.bytedance.sdk.openadsdk.mediation.bridge.custom.reward;

import android.app.Activity;
import com.bytedance.sdk.openadsdk.mediation.bridge.custom.MediationCustomBaseLoader;
import com.bytedance.sdk.openadsdk.mediation.custom.MediationRewardItem;

public abstract class MediationCustomRewardVideoLoader extends MediationCustomBaseLoader {
    public abstract void showAd(Activity activity);

    public final void callAdVideoCache() {
        forward("callAdVideoCache");
    }

    public final void callRewardVideoAdShow() {
        forward("callRewardVideoAdShow");
    }

    public final void callRewardVideoAdClick() {
        forward("callRewardVideoAdClick");
    }

    public final void callRewardVideoComplete() {
        forward("callRewardVideoComplete");
    }

    public final void callRewardVideoError() {
        forward("callRewardVideoError");
    }

    public final void callRewardVideoSkippedVideo() {
        forward("callRewardVideoSkippedVideo");
    }

    public final void callRewardVideoRewardVerify(MediationRewardItem item) {
        forward("callRewardVideoRewardVerify", item);
    }

    public final void callRewardVideoAdClosed() {
        forward("callRewardVideoAdClosed");
    }
}

// Stand-in for the CSJ/GroMore SDK (com.bytedance.sdk.openadsdk.mediation.bridge.custom.interstitial.MediationCustomInterstitialLoader):
// the base of a custom network's interstitial adapter.
package com.bytedance.sdk.openadsdk.mediation.bridge.custom.interstitial;

import android.app.Activity;
import com.bytedance.sdk.openadsdk.mediation.bridge.custom.MediationCustomBaseLoader;

public abstract class MediationCustomInterstitialLoader extends MediationCustomBaseLoader {
    public abstract void showAd(Activity activity);

    /**
     * Reports only to a bridge set by setBridge, not to the SDK's mediation.
     */
    public final void callInterstitialShow() {
        forward("callInterstitialShow");
    }

    public final void callInterstitialAdClick() {
        forward("callInterstitialAdClick");
    }

    public final void callInterstitialClosed() {
        forward("callInterstitialClosed");
    }
}

// Stand-in for the CSJ/GroMore SDK (com.bytedance.sdk.openadsdk.mediation.bridge.custom.banner.MediationCustomBannerLoader):
// the base of a custom network's banner adapter.
package com.bytedance.sdk.openadsdk.mediation.bridge.custom.banner;

import android.view.View;
import com.bytedance.sdk.openadsdk.mediation.bridge.custom.MediationCustomBaseLoader;

public abstract class MediationCustomBannerLoader extends MediationCustomBaseLoader {
    /** The loaded banner's view, which the host places. */
    public abstract View getAdView();

    public final void callBannerAdShow() {
        forward("callBannerAdShow");
    }

    public final void callBannerAdClick() {
        forward("callBannerAdClick");
    }

    public final void callBannerAdClosed() {
        forward("callBannerAdClosed");
    }
}

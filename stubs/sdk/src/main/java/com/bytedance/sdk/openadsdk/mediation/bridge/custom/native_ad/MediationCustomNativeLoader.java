// Stand-in for the CSJ/GroMore SDK (com.bytedance.sdk.openadsdk.mediation.bridge.custom.native_ad.MediationCustomNativeLoader):
// the base of a custom network's native (feed) adapter.
package com.bytedance.sdk.openadsdk.mediation.bridge.custom.native_ad;

import com.bytedance.sdk.openadsdk.mediation.bridge.custom.MediationCustomBaseLoader;
import java.util.List;

public abstract class MediationCustomNativeLoader extends MediationCustomBaseLoader {
    public final boolean isExpressRender() {
        return bridge() != null && bridge().isExpressRender();
    }

    /** Hands the loaded ads to the host, which links each to itself with setBridge. */
    public final void callLoadSuccess(List<? extends MediationCustomNativeAd> ads) {
        loadSucceeded(ads);
    }
}

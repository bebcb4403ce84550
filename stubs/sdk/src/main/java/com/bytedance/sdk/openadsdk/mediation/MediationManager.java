// Stand-in for the CSJ/GroMore SDK: the mediation manager that TTAdSdk.getMediationManager() returns.
package com.bytedance.sdk.openadsdk.mediation;

import android.app.Activity;
import java.util.List;

public final class MediationManager {
    /**
     * Preloading warms the SDK's ad cache. The stand-in loads each ad when asked, so there is
     * nothing to warm.
     */
    public void preload(Activity activity, List<MediationPreloadRequestInfo> requests, int concurrent, int intervalSeconds) {}
}

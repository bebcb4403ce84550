// Stand-in for the CSJ/GroMore SDK (com.bytedance.sdk.openadsdk.mediation.MediationPreloadRequestInfo).
package com.bytedance.sdk.openadsdk.mediation;

import com.bytedance.sdk.openadsdk.AdSlot;
import java.util.List;

public final class MediationPreloadRequestInfo {
    private final int adType;
    private final AdSlot adSlot;
    private final List<String> primeRits;

    public MediationPreloadRequestInfo(int adType, AdSlot adSlot, List<String> primeRits) {
        this.adType = adType;
        this.adSlot = adSlot;
        this.primeRits = primeRits;
    }
}

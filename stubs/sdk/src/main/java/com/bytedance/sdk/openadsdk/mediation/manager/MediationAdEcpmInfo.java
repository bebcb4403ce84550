// Stand-in for the CSJ/GroMore SDK (com.bytedance.sdk.openadsdk.mediation.manager.MediationAdEcpmInfo):
// the network and price of one ad.
package com.bytedance.sdk.openadsdk.mediation.manager;

import java.util.Collections;
import java.util.Map;

/** Facts that the stand-in has no source for (A/B tests, segments, custom adapters) read as null. */
public final class MediationAdEcpmInfo {
    private final String sdkName;
    private final String slotId;
    private final String requestId;
    private final String ecpm;
    private final String ritType;
    private final String scenarioId;

    public MediationAdEcpmInfo(String sdkName, String slotId, String requestId, String ecpm, String ritType, String scenarioId) {
        this.sdkName = sdkName;
        this.slotId = slotId;
        this.requestId = requestId;
        this.ecpm = ecpm;
        this.ritType = ritType;
        this.scenarioId = scenarioId;
    }

    public String getSdkName() {
        return sdkName;
    }

    public String getCustomSdkName() {
        return null;
    }

    public String getSlotId() {
        return slotId;
    }

    public String getRequestId() {
        return requestId;
    }

    /** The price in yuan cents per thousand impressions. */
    public String getEcpm() {
        return ecpm;
    }

    public String getRitType() {
        return ritType;
    }

    public String getSubRitType() {
        return null;
    }

    public String getReqBiddingType() {
        return null;
    }

    public String getLevelTag() {
        return null;
    }

    public String getSegmentId() {
        return null;
    }

    public String getScenarioId() {
        return scenarioId;
    }

    public String getChannel() {
        return null;
    }

    public String getSubChannel() {
        return null;
    }

    public String getAbTestId() {
        return null;
    }

    public String getDiscount() {
        return null;
    }

    public Map<String, String> getCustomData() {
        return Collections.emptyMap();
    }
}

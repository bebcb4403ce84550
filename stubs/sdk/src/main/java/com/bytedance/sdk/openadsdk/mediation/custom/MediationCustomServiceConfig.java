// Stand-in for the CSJ/GroMore SDK (com.bytedance.sdk.openadsdk.mediation.custom.MediationCustomServiceConfig):
// what the mediation host hands a custom network's ad adapter with each load.
package com.bytedance.sdk.openadsdk.mediation.custom;

public final class MediationCustomServiceConfig {
    private final String adnNetworkSlotId;
    private final int subAdtype;
    private final String customAdapterJson;

    public MediationCustomServiceConfig(String adnNetworkSlotId, int subAdtype, String customAdapterJson) {
        this.adnNetworkSlotId = adnNetworkSlotId;
        this.subAdtype = subAdtype;
        this.customAdapterJson = customAdapterJson;
    }

    /** The ad slot id on the custom network's side. */
    public String getADNNetworkSlotId() {
        return adnNetworkSlotId;
    }

    public int getSubAdtype() {
        return subAdtype;
    }

    public String getCustomAdapterJson() {
        return customAdapterJson;
    }
}

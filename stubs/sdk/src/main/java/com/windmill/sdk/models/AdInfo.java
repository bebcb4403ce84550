// Stand-in for the ToBid/WindMill SDK's ad info: the stand-in serves every ad from its own house
// network (Sigmob, network id 9), priced in CNY, with a fresh load id per load.
package com.windmill.sdk.models;

import java.util.UUID;

public class AdInfo {
    private final String loadId = UUID.randomUUID().toString();
    private final String placementId;
    private final int adType;

    public AdInfo(String placementId, int adType) {
        this.placementId = placementId;
        this.adType = adType;
    }

    public int getNetworkId() {
        return 9;
    }

    public String getNetworkName() {
        return "Sigmob";
    }

    public String getNetworkPlacementId() {
        return placementId;
    }

    public String getCurrency() {
        return "CNY";
    }

    public String geteCPM() {
        return "350.00";
    }

    public String getLoadId() {
        return loadId;
    }

    public int getAdType() {
        return adType;
    }

    /** 1: the price came from real-time bidding. */
    public int getBidType() {
        return 1;
    }
}

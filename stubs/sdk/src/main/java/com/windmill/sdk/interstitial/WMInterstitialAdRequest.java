// Stand-in for the ToBid/WindMill SDK's interstitial request: the placement, a user id, options.
package com.windmill.sdk.interstitial;

import java.util.Map;

public class WMInterstitialAdRequest {
    final String placementId;
    final String userId;
    final Map<String, Object> options;

    public WMInterstitialAdRequest(String placementId, String userId, Map<String, Object> options) {
        this.placementId = placementId;
        this.userId = userId;
        this.options = options;
    }
}

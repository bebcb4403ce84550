// Stand-in for the ToBid/WindMill SDK's rewarded video request: the placement, the user the reward is for, options.
package com.windmill.sdk.reward;

import java.util.Map;

public class WMRewardAdRequest {
    final String placementId;
    final String userId;
    final Map<String, Object> options;

    public WMRewardAdRequest(String placementId, String userId, Map<String, Object> options) {
        this.placementId = placementId;
        this.userId = userId;
        this.options = options;
    }
}

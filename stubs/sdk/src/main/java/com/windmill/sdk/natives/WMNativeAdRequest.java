// Stand-in for the ToBid/WindMill SDK's native (feed) request: the placement, a user id, how many ads, options.
package com.windmill.sdk.natives;

import java.util.Map;

public class WMNativeAdRequest {
    final String placementId;
    final String userId;
    final int adCount;
    final Map<String, Object> options;

    public WMNativeAdRequest(String placementId, String userId, int adCount, Map<String, Object> options) {
        this.placementId = placementId;
        this.userId = userId;
        this.adCount = adCount;
        this.options = options;
    }

    /** One ad, as the helper files ask for it. */
    public WMNativeAdRequest(String placementId, String userId, Map<String, Object> options) {
        this(placementId, userId, 1, options);
    }
}

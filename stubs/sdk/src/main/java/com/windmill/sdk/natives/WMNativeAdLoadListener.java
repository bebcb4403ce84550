// Stand-in for the ToBid/WindMill SDK's native load callbacks that hand over the loaded ads
// (used with setNativeAdLoadListener + loadAd(count), as the helper files load).
package com.windmill.sdk.natives;

import com.windmill.sdk.WindMillError;

import java.util.List;

public interface WMNativeAdLoadListener {
    void onFeedAdLoad(List<WMNativeAdData> ads, String placementId);

    void onError(WindMillError error, String placementId);
}

// Stand-in for the ToBid/WindMill SDK's interstitial callbacks.
package com.windmill.sdk.interstitial;

import com.windmill.sdk.WindMillError;
import com.windmill.sdk.models.AdInfo;

public interface WMInterstitialAdListener {
    void onInterstitialAdLoadSuccess(String placementId);

    void onInterstitialAdLoadError(WindMillError error, String placementId);

    void onInterstitialAdPlayStart(AdInfo info);

    void onInterstitialAdPlayEnd(AdInfo info);

    void onInterstitialAdClicked(AdInfo info);

    void onInterstitialAdClosed(AdInfo info);

    void onInterstitialAdPlayError(WindMillError error, String placementId);
}

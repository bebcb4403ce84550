// Stand-in for the ToBid/WindMill SDK's splash callbacks. The provider file closes through
// onSplashClosed(AdInfo, IWMSplashEyeAd), the helper files through onSplashClosed(AdInfo) and also
// take onSplashAdFailToPresent, so those are default methods and the two-argument close hands on
// to the one-argument one.
package com.windmill.sdk.splash;

import com.windmill.sdk.WindMillError;
import com.windmill.sdk.models.AdInfo;

public interface WMSplashAdListener {
    void onSplashAdSuccessLoad(String placementId);

    void onSplashAdFailToLoad(WindMillError error, String placementId);

    void onSplashAdSuccessPresent(AdInfo info);

    void onSplashAdClicked(AdInfo info);

    default void onSplashAdFailToPresent(WindMillError error, String placementId) {}

    default void onSplashClosed(AdInfo info, IWMSplashEyeAd splashEyeAd) {
        onSplashClosed(info);
    }

    default void onSplashClosed(AdInfo info) {}
}

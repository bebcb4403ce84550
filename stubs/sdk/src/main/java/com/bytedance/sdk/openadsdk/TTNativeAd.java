// Stand-in for the CSJ/GroMore SDK (com.bytedance.sdk.openadsdk.TTNativeAd): the base of the feed ads.
package com.bytedance.sdk.openadsdk;

import android.view.View;

public abstract class TTNativeAd {
    TTNativeAd() {}

    public interface AdInteractionListener {
        void onAdClicked(View view, TTNativeAd ad);

        void onAdCreativeClick(View view, TTNativeAd ad);

        void onAdShow(TTNativeAd ad);
    }
}

package com.bririvan.sdk.platform.interfaces.nativead;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Stand-in for the Domob ad SDK's self-rendered (native) ad: the host draws its material and
 * registers the views that count as the ad.
 */
public interface DMNativeAd {
    long getBidPrice();

    void biddingSuccess(long price);

    void biddingFailed(long price, int reason);

    DMFeedMaterial getNativeResponse();

    void registerNativeAdInteraction(Context context, ViewGroup container, List<View> clickViews,
                                     NativeAdListener listener);

    void destroy();

    interface NativeAdListener {
        void onAdShow();

        void onAdClick();
    }
}

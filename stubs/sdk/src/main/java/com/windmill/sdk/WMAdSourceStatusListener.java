// Stand-in for the ToBid/WindMill SDK's per-source (network) bidding and load status callbacks.
package com.windmill.sdk;

import com.windmill.sdk.models.AdInfo;

public interface WMAdSourceStatusListener {
    void onAdSourceBiddingStart(AdInfo info);

    void onAdSourceBiddingSuccess(AdInfo info);

    void onAdSourceBiddingFailed(AdInfo info, WindMillError error);

    void onAdSourceLoadStart(AdInfo info);

    void onAdSourceLoadSuccess(AdInfo info);

    void onAdSourceLoadFailed(AdInfo info, WindMillError error);
}

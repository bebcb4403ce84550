// Stand-in for the Taku/AnyThink SDK (com.anythink.nativead.api.ATNative): a request fills at once on the
// main thread; getNativeAd hands the filled ad out once.
package com.anythink.nativead.api;

import android.content.Context;
import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.core.common.StandInAds;
import java.util.HashMap;
import java.util.Map;

/**
 * A request fills without any network request, and only key_height is read from the local extras,
 * as the height of the express placeholder.
 */
public class ATNative {
    private final Context context;
    private final String placementId;
    private final Map<String, Object> localExtra = new HashMap<>();
    private ATNativeNetworkListener listener;
    private NativeAd filled;

    public ATNative(Context context, String placementId, ATNativeNetworkListener listener) {
        this.context = context;
        this.placementId = placementId;
        this.listener = listener;
    }

    public void setLocalExtra(Map<String, Object> extra) {
        localExtra.putAll(extra);
    }

    public void makeAdRequest() {
        AdError refusal = StandInAds.refusal(context, placementId);
        StandInAds.MAIN.post(() -> {
            if (listener == null) return;
            if (refusal != null) {
                listener.onNativeAdLoadFail(refusal);
            } else {
                filled = new NativeAd(new ATAdInfo(placementId), localExtra.get("key_height"));
                listener.onNativeAdLoaded();
            }
        });
    }

    public NativeAd getNativeAd() {
        NativeAd ad = filled;
        filled = null;
        return ad;
    }

    public void destroyAd() {
        listener = null;
        filled = null;
    }
}

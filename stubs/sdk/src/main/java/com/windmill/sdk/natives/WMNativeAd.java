// Stand-in for the ToBid/WindMill SDK's native (feed) loader: a load is answered on the main thread
// with the requested number of placeholder ads. Both ways the app loads are served: loadAd(listener)
// (the ads are then read from getNativeADDataList) and setNativeAdLoadListener + loadAd(count).
package com.windmill.sdk.natives;

import android.content.Context;

import com.windmill.sdk.WMStandIn;
import com.windmill.sdk.WindMillError;
import com.windmill.sdk.models.AdInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class WMNativeAd {
    private final Context context;
    private final WMNativeAdRequest request;
    private WMNativeAdLoadListener loadListener;
    private List<WMNativeAdData> ads = Collections.emptyList();

    public WMNativeAd(Context context, WMNativeAdRequest request) {
        this.context = context;
        this.request = request;
    }

    public void setNativeAdLoadListener(WMNativeAdLoadListener listener) {
        loadListener = listener;
    }

    public List<WMNativeAdData> getNativeADDataList() {
        return ads;
    }

    public void loadAd(NativeAdLoadListener listener) {
        load(request.adCount, listener);
    }

    public void loadAd(int count) {
        load(count, null);
    }

    /** Answers listener when given, else the one set with setNativeAdLoadListener. */
    private void load(int count, NativeAdLoadListener listener) {
        String id = request.placementId;
        WindMillError refusal = WMStandIn.refusal(context, id);
        WMStandIn.later(this, 0, () -> {
            if (refusal == null) {
                List<WMNativeAdData> loaded = new ArrayList<>();
                for (int i = 0; i < Math.max(count, 1); i++) loaded.add(new WMNativeAdData(new AdInfo(id, 5)));
                ads = loaded;
            }
            if (listener != null) {
                if (refusal != null) listener.onError(refusal, id); else listener.onFeedAdLoad(id);
            } else if (loadListener != null) {
                if (refusal != null) loadListener.onError(refusal, id); else loadListener.onFeedAdLoad(new ArrayList<>(ads), id);
            }
        });
    }

    public void destroy() {
        WMStandIn.cancel(this);
        loadListener = null;
        ads = Collections.emptyList();
    }

    public interface NativeAdLoadListener {
        void onError(WindMillError error, String placementId);

        void onFeedAdLoad(String placementId);
    }
}

// Stand-in for the ToBid/WindMill SDK's banner view: a load is answered on the main thread and fills
// the view with a placeholder of the requested height (WMConstants.AD_HEIGHT in dp, else 50 dp).
package com.windmill.sdk.banner;

import android.content.Context;
import android.widget.FrameLayout;

import com.windmill.sdk.WMConstants;
import com.windmill.sdk.WMStandIn;
import com.windmill.sdk.WindMillError;
import com.windmill.sdk.models.AdInfo;

public class WMBannerView extends FrameLayout {
    private WMBannerAdListener listener;

    public WMBannerView(Context context) {
        super(context);
    }

    public void setAdListener(WMBannerAdListener listener) {
        this.listener = listener;
    }

    /** The same as setAdListener, under the name the app's helper files use. */
    public void setBannerAdListener(WMBannerAdListener listener) {
        this.listener = listener;
    }

    public void loadAd(WMBannerAdRequest request) {
        String id = request.placementId;
        WindMillError refusal = WMStandIn.refusal(getContext(), id);
        WMStandIn.later(this, 0, () -> {
            if (listener == null) return;
            if (refusal != null) {
                listener.onAdLoadError(refusal, id);
                return;
            }
            AdInfo info = new AdInfo(id, 7);
            Object height = request.options == null ? null : request.options.get(WMConstants.AD_HEIGHT);
            float dp = height instanceof Number ? ((Number) height).floatValue() : 50f;
            removeAllViews();
            addView(
                WMStandIn.placeholder(getContext(), 0xFF2E7D32, "横幅广告", v -> { if (listener != null) listener.onAdClicked(info); }),
                new LayoutParams(-1, Math.round(dp * getResources().getDisplayMetrics().density)));
            listener.onAdLoadSuccess(id);
            WMStandIn.later(this, 0, () -> { if (listener != null) listener.onAdShown(info); });
        });
    }

    public void destroy() {
        WMStandIn.cancel(this);
        removeAllViews();
        listener = null;
    }
}

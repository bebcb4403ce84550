// Stand-in for the Taku/AnyThink SDK (com.anythink.banner.api.ATBannerView): a load fills at once on the
// main thread, puts a placeholder of the key_width x key_height local extra into this view, then
// reports loaded and show. A tap on the placeholder reports a click.
package com.anythink.banner.api;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.TextView;
import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.core.common.StandInAds;
import java.util.HashMap;
import java.util.Map;

public class ATBannerView extends FrameLayout {
    private final Map<String, Object> localExtra = new HashMap<>();
    private String placementId;
    private ATBannerListener listener;

    public ATBannerView(Context context) {
        super(context);
    }

    public void setPlacementId(String placementId) {
        this.placementId = placementId;
    }

    public void setLocalExtra(Map<String, Object> extra) {
        localExtra.putAll(extra);
    }

    public void setBannerAdListener(ATBannerListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        AdError refusal = StandInAds.refusal(getContext(), placementId);
        StandInAds.MAIN.post(() -> {
            if (listener == null) return;
            if (refusal != null) {
                listener.onBannerFailed(refusal);
                return;
            }
            ATAdInfo info = new ATAdInfo(placementId);
            removeAllViews();
            TextView placeholder = StandInAds.placeholder(getContext(), 0xFFEF6C00, "横幅广告");
            placeholder.setOnClickListener(v -> {
                if (listener != null) listener.onBannerClicked(info);
            });
            addView(placeholder, new LayoutParams(StandInAds.size(localExtra.get("key_width"), -1),
                    StandInAds.size(localExtra.get("key_height"), -2)));
            listener.onBannerLoaded();
            StandInAds.MAIN.post(() -> {
                if (listener != null) listener.onBannerShow(info);
            });
        });
    }

    public void destroy() {
        listener = null;
        removeAllViews();
    }
}

// Stand-in for the CSJ/GroMore SDK (com.bytedance.sdk.openadsdk.TTDrawFeedAd): a loaded draw
// (vertical video feed) ad.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public final class TTDrawFeedAd extends TTFeedAd {
    TTDrawFeedAd(Context context, AdSlot slot) {
        super(context, slot, "draw", 9, "900", 0xFF00695C, "视频流广告");
    }
}

// Stand-in for the CSJ/GroMore SDK (com.bytedance.sdk.openadsdk.TTAdManager).
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public final class TTAdManager {
    TTAdManager() {}

    public TTAdNative createAdNative(Context context) {
        return new TTAdNative(context);
    }
}

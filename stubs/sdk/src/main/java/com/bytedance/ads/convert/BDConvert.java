// Stand-in for the Ocean Engine AppConvert SDK (com.bytedance.ads.convert.BDConvert): keeps the
// configuration it is given and reports the start as done; it sends nothing anywhere.
package com.bytedance.ads.convert;

import android.app.Activity;
import android.content.Context;
import com.bytedance.ads.convert.callback.BDConvertLifecycleCallback;
import com.bytedance.ads.convert.config.BDConvertConfig;

public final class BDConvert {
    private static BDConvertConfig config;

    private BDConvert() {}

    public static void init(Context context, BDConvertConfig convertConfig, Activity activity) {
        config = convertConfig;
        BDConvertLifecycleCallback callback = convertConfig.getLifecycleCallback();
        if (callback != null) callback.onInitSuccess();
    }

    /** The configuration of the last init (the read-back surface), or null before one. */
    public static BDConvertConfig getConfig() { return config; }
}

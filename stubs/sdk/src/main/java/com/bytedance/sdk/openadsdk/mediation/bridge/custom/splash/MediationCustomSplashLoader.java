// Stand-in for the CSJ/GroMore SDK (com.bytedance.sdk.openadsdk.mediation.bridge.custom.splash.MediationCustomSplashLoader):
// the base of a custom network's splash adapter.
package com.bytedance.sdk.openadsdk.mediation.bridge.custom.splash;

import android.view.ViewGroup;
import com.bytedance.sdk.openadsdk.mediation.bridge.custom.MediationCustomBaseLoader;

public abstract class MediationCustomSplashLoader extends MediationCustomBaseLoader {
    public abstract void showAd(ViewGroup container);

    public final void callSplashAdShow() {
        forward("callSplashAdShow");
    }

    public final void callSplashAdClicked() {
        forward("callSplashAdClicked");
    }

    public final void callSplashAdSkip() {
        forward("callSplashAdSkip");
    }

    public final void callSplashAdDismiss() {
        forward("callSplashAdDismiss");
    }
}

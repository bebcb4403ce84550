// Stand-in for the CSJ/GroMore SDK (com.bytedance.sdk.openadsdk.mediation.bridge.custom.MediationCustomInitLoader):
// the base of a custom network's init adapter.
package com.bytedance.sdk.openadsdk.mediation.bridge.custom;

import android.content.Context;
import com.bytedance.sdk.openadsdk.mediation.custom.MediationCustomInitConfig;
import java.util.Map;

public abstract class MediationCustomInitLoader extends MediationCustomBridged {
    private volatile boolean init;

    public abstract void initializeADN(Context context, MediationCustomInitConfig config, Map<String, Object> extras);

    public abstract String getNetworkSdkVersion();

    /**
     * Reports only to a bridge set by setBridge, not to the SDK's mediation.
     */
    public final void callInitSuccess() {
        init = true;
        forward("callInitSuccess");
    }

    public final boolean isInit() {
        return init;
    }
}

// Stand-in for the CSJ/GroMore SDK (com.bytedance.sdk.openadsdk.mediation.custom.MediationCustomInitConfig):
// what the mediation host hands a custom network's init adapter.
package com.bytedance.sdk.openadsdk.mediation.custom;

public final class MediationCustomInitConfig {
    private final String appId;
    private final String appKey;

    public MediationCustomInitConfig(String appId, String appKey) {
        this.appId = appId;
        this.appKey = appKey;
    }

    public String getAppId() {
        return appId;
    }

    public String getAppKey() {
        return appKey;
    }
}

// Stand-in for the CSJ/GroMore SDK (com.bytedance.sdk.openadsdk.TTAdLoadType).
package com.bytedance.sdk.openadsdk;

public enum TTAdLoadType {
    LOAD
}

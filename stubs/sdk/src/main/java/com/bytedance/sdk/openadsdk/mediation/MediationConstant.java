// Stand-in for the CSJ/GroMore SDK (com.bytedance.sdk.openadsdk.mediation.MediationConstant).
package com.bytedance.sdk.openadsdk.mediation;

public final class MediationConstant {
    private MediationConstant() {}

    /** A custom adapter's answer to whether its ad can still be shown. */
    public enum AdIsReadyStatus {
        AD_IS_READY,
        AD_IS_NOT_READY,
        AD_IS_EXPIRED
    }
}

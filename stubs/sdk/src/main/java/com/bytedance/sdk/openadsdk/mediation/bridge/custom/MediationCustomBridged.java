// Stand-in for the CSJ/GroMore SDK: what every custom-adapter base class shares, the link to the
// mediation host that its call* methods forward to.
package com.bytedance.sdk.openadsdk.mediation.bridge.custom;

public abstract class MediationCustomBridged {
    private MediationCustomBridge bridge;

    /** Set by the mediation host before it calls into the adapter. */
    public final void setBridge(MediationCustomBridge bridge) {
        this.bridge = bridge;
    }

    protected final void forward(String event, Object... args) {
        if (bridge != null) bridge.onEvent(event, args);
    }

    public final int getBiddingType() {
        return bridge == null ? 0 : bridge.getBiddingType();
    }

    protected final MediationCustomBridge bridge() {
        return bridge;
    }
}

// Stand-in for the CSJ/GroMore SDK: the mediation host's side of a custom adapter. The stand-in's
// adapter base classes forward every call* of an adapter here, by name, with its arguments.
package com.bytedance.sdk.openadsdk.mediation.bridge.custom;

public interface MediationCustomBridge {
    /** event is the adapter's call method name, e.g. "callLoadSuccess", "callRewardVideoRewardVerify". */
    void onEvent(String event, Object... args);

    /** The bidding type of the waterfall slot the adapter serves; 1 is client bidding. */
    default int getBiddingType() {
        return 0;
    }

    /** For native adapters: whether the slot wants rendered (express) ads. */
    default boolean isExpressRender() {
        return false;
    }
}

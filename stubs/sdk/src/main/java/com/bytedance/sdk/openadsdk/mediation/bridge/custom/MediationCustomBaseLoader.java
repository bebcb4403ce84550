// Stand-in for the CSJ/GroMore SDK: the shared base of the custom ad adapters (reward, interstitial,
// splash, banner, native). It keeps the load outcome and forwards each call* to the host.
package com.bytedance.sdk.openadsdk.mediation.bridge.custom;

import android.content.Context;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.mediation.MediationConstant;
import com.bytedance.sdk.openadsdk.mediation.custom.MediationCustomServiceConfig;
import java.util.Map;

public abstract class MediationCustomBaseLoader extends MediationCustomBridged {
    private volatile boolean loaded;
    private volatile boolean destroyed;

    public abstract void load(Context context, AdSlot adSlot, MediationCustomServiceConfig serviceConfig);

    public final void callLoadSuccess() {
        loadSucceeded();
    }

    /** With client bidding the adapter reports its price (yuan cents per thousand) with the load. */
    public final void callLoadSuccess(double ecpm) {
        loadSucceeded(ecpm);
    }

    protected final void loadSucceeded(Object... args) {
        loaded = true;
        forward("callLoadSuccess", args);
    }

    public final void callLoadFail(int code, String message) {
        forward("callLoadFail", code, message);
    }

    /** Ready from a successful load until destroyed; adapters that know better override this. */
    public MediationConstant.AdIsReadyStatus isReadyCondition() {
        return loaded && !destroyed
                ? MediationConstant.AdIsReadyStatus.AD_IS_READY
                : MediationConstant.AdIsReadyStatus.AD_IS_NOT_READY;
    }

    /** The host tells a bidding adapter whether it won; adapters pass it on to their network. */
    public void receiveBidResult(boolean win, double winnerPrice, int loseReason, Map<String, Object> extra) {}

    public void onDestroy() {
        destroyed = true;
    }
}

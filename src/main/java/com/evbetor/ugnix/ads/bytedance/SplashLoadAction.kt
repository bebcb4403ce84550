/*
 * Builds a splash ad slot sized to the activity window and starts a splash load, tracing its start
 * first. The result comes back through a new SplashAdLoadListener, which carries the same
 * provider, trace and callbacks into the render actions.
 */
package com.evbetor.ugnix.ads.bytedance

import android.app.Activity
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.evbetor.ugnix.ads.AdDimensions
import com.evbetor.ugnix.ads.AdLoadState
import com.evbetor.ugnix.ads.AdShowState
import com.evbetor.ugnix.ads.AdValueTrace

internal class SplashLoadAction(
    private val activity: Activity,
    private val placementId: String,
    private val provider: ByteDanceAdProvider,
    private val valueTrace: AdValueTrace?,
    private val onLoadStateChanged: (AdLoadState) -> Unit,
    private val onShowStateChanged: (AdShowState) -> Unit
) : Function0<Unit> {
    override fun invoke() {
        // The window size is offered as the accepted image size, so the splash is requested at
        // full window dimensions.
        val px = AdDimensions.window(activity)
        val slot = AdSlot.Builder()
            .setCodeId(placementId)
            .setImageAcceptedSize(px.width, px.height)
            .setMediationAdSlot(mediationAdSlotBuilder(provider.sdkOptions).build())
            .build()
        // No ad exists yet, so the event is traced with SplashNoPrice.
        valueTrace?.emit("load_started", SplashNoPrice)
        TTAdSdk.getAdManager().createAdNative(activity).loadSplashAd(slot, SplashAdLoadListener(
            provider, valueTrace, activity, onLoadStateChanged, onShowStateChanged),
            3500
        )
    }
}

/*
 * Supplies the interstitial's shown eCPM lazily, reading it from the ad on each call.
 */
package com.evbetor.ugnix.ads.bytedance

import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd
import com.bytedance.sdk.openadsdk.mediation.manager.MediationAdEcpmInfo

internal class InterstitialShownPriceAction(
    private val ad: TTFullScreenVideoAd
) : Function0<MediationAdEcpmInfo?> {
    /**
     * Yields null when the ad has no mediation manager.
     */
    override fun invoke() = ad.mediationManager?.showEcpm
}

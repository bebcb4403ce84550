/*
 * Reads the ad's current show eCPM on each call, giving null when the ad has no mediation manager.
 */
package com.evbetor.ugnix.ads.bytedance

import com.bytedance.sdk.openadsdk.TTFeedAd
import com.bytedance.sdk.openadsdk.mediation.manager.MediationAdEcpmInfo

internal class ShownPriceProvider(
    private val ad: TTFeedAd
) : () -> MediationAdEcpmInfo? {
    override fun invoke() = ad.mediationManager?.showEcpm
}

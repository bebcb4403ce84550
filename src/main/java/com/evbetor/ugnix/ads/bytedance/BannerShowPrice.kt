/*
 * Reads the ad's show eCPM fresh on each call, returning null when the ad has no mediation
 * manager.
 */
package com.evbetor.ugnix.ads.bytedance

import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.bytedance.sdk.openadsdk.mediation.manager.MediationAdEcpmInfo

internal class BannerShowPrice(
    private val ad: TTNativeExpressAd,
) : () -> MediationAdEcpmInfo? {
    override fun invoke(): MediationAdEcpmInfo? {
        return ad.mediationManager?.showEcpm
    }
}

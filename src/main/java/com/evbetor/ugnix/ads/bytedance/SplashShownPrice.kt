/*
 * Reads the wrapped splash ad's show eCPM through its mediation manager on each call, and yields
 * null when there is no manager.
 */
package com.evbetor.ugnix.ads.bytedance

import com.bytedance.sdk.openadsdk.CSJSplashAd
import com.bytedance.sdk.openadsdk.mediation.manager.MediationAdEcpmInfo

internal class SplashShownPrice(private val ad: CSJSplashAd) : () -> MediationAdEcpmInfo? {
    override operator fun invoke(): MediationAdEcpmInfo? =
        ad.mediationManager?.showEcpm
}

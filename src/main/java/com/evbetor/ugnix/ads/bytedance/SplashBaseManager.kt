/*
 * Returns the wrapped splash ad's mediation manager on each call, or null when the ad has none.
 */
package com.evbetor.ugnix.ads.bytedance

import com.bytedance.sdk.openadsdk.CSJSplashAd
import com.bytedance.sdk.openadsdk.mediation.manager.MediationBaseManager

internal class SplashBaseManager(private val ad: CSJSplashAd) : () -> MediationBaseManager? {
    override operator fun invoke(): MediationBaseManager? =
        ad.mediationManager
}

/*
 * Reads a feed ad's mediation manager only when invoked, returning null if the ad has none.
 */
package com.evbetor.ugnix.ads.bytedance

import com.bytedance.sdk.openadsdk.TTFeedAd
import com.bytedance.sdk.openadsdk.mediation.manager.MediationBaseManager

internal class FeedAdMediationManagerProvider(private val ad: TTFeedAd) : () -> MediationBaseManager? {
    override fun invoke(): MediationBaseManager? = ad.mediationManager
}

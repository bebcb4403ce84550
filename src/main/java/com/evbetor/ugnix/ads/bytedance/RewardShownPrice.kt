/*
 * Reads the mediation ecpm for the shown ad on demand, returning null when no mediation manager
 * exists.
 */
package com.evbetor.ugnix.ads.bytedance

import com.bytedance.sdk.openadsdk.TTRewardVideoAd
import com.bytedance.sdk.openadsdk.mediation.manager.MediationAdEcpmInfo

private class RewardShownPrice(private val ad: TTRewardVideoAd) : () -> MediationAdEcpmInfo? {
    override fun invoke(): MediationAdEcpmInfo? = ad.mediationManager?.showEcpm
}

package com.evbetor.ugnix.ads.bytedance

import com.bytedance.sdk.openadsdk.mediation.manager.MediationAdEcpmInfo

/** Price supplier for trace events emitted before any splash ad is available. */
internal object SplashNoPrice : () -> MediationAdEcpmInfo? {
    /**
     * Always null, so early trace events carry no price.
     */
    override fun invoke(): MediationAdEcpmInfo? = null
}

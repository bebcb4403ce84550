/*
 * A price supplier that always yields null, for callers that have no eCPM.
 */
package com.evbetor.ugnix.ads.bytedance

import com.bytedance.sdk.openadsdk.mediation.manager.MediationAdEcpmInfo

internal object NoShownPrice : () -> MediationAdEcpmInfo? {
    override fun invoke(): MediationAdEcpmInfo? = null
}

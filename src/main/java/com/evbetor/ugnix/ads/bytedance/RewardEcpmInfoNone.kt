/*
 * Supplies no eCPM information, as a function value that always returns null wherever a
 * MediationAdEcpmInfo source is expected.
 */
package com.evbetor.ugnix.ads.bytedance

import com.bytedance.sdk.openadsdk.mediation.manager.MediationAdEcpmInfo

private object RewardEcpmInfoNone : () -> MediationAdEcpmInfo? {
    override fun invoke(): MediationAdEcpmInfo? = null
}

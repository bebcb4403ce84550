/*
 * A function object that always returns null in place of eCPM info.
 */
package com.evbetor.ugnix.ads.bytedance

import com.bytedance.sdk.openadsdk.mediation.manager.MediationAdEcpmInfo

private object NoEcpmInfo : () -> MediationAdEcpmInfo? {
    override fun invoke(): MediationAdEcpmInfo? = null
}

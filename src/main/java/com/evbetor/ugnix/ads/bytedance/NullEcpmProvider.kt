/*
 * Singleton eCPM source whose invoke always returns null.
 */
package com.evbetor.ugnix.ads.bytedance

import com.bytedance.sdk.openadsdk.mediation.manager.MediationAdEcpmInfo

private object NullEcpmProvider : () -> MediationAdEcpmInfo? {
    override fun invoke(): MediationAdEcpmInfo? = null
}

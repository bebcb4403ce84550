/*
 * A function object that reads the express ad's mediation manager each time it is called. The
 * lookup happens only when invoked and may yield null.
 */
package com.evbetor.ugnix.ads.bytedance

import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.bytedance.sdk.openadsdk.mediation.manager.MediationBaseManager

internal class MediationManagerGetter(
    private val ad: TTNativeExpressAd
) : () -> MediationBaseManager? {
    override fun invoke(): MediationBaseManager? {
        return ad.mediationManager
    }
}

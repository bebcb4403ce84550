/*
 * Emits each reported action name to the optional value trace with the unevaluated shown-price
 * supplier; a null trace drops the action.
 */
package com.evbetor.ugnix.ads.bytedance

import com.bytedance.sdk.openadsdk.mediation.manager.MediationAdEcpmInfo
import com.evbetor.ugnix.ads.AdValueTrace

internal class AdActionTraceCallback(
    private val valueTrace: AdValueTrace?,
    private val shownPrice: () -> MediationAdEcpmInfo?
) : (String) -> Unit {
    override fun invoke(action: String) {
        valueTrace?.emit(action, shownPrice)
    }

}

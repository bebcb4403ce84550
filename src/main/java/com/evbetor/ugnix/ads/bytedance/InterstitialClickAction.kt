/*
 * Turns an interstitial click into a trace event followed by a Clicked state update.
 */
package com.evbetor.ugnix.ads.bytedance

import com.bytedance.sdk.openadsdk.mediation.manager.MediationAdEcpmInfo
import com.evbetor.ugnix.ads.AdShowState
import com.evbetor.ugnix.ads.AdValueTrace

internal class InterstitialClickAction(
    private val valueTrace: AdValueTrace?,
    private val shownPrice: () -> MediationAdEcpmInfo?,
    private val onShowStateChanged: (AdShowState) -> Unit
) : Function0<Unit> {
    override fun invoke() {
        // The price supplier itself is passed, so reading the eCPM is left to emit.
        valueTrace?.emit("click", shownPrice)
        // Clicked is reported even when no trace is set.
        onShowStateChanged(AdShowState.Clicked)
    }
}

/*
 * Handles the interstitial show callback by first tracing a show event and then marking the ad as
 * shown.
 */
package com.evbetor.ugnix.ads.bytedance

import com.bytedance.sdk.openadsdk.mediation.manager.MediationAdEcpmInfo
import com.evbetor.ugnix.ads.AdShowState
import com.evbetor.ugnix.ads.AdValueTrace
import kotlin.jvm.internal.Ref

internal class InterstitialShowAction(
    private val valueTrace: AdValueTrace?,
    private val shownPrice: () -> MediationAdEcpmInfo?,
    private val closed: Ref.BooleanRef,
    private val shown: Ref.BooleanRef,
    private val provider: ByteDanceAdProvider,
    private val onShowStateChanged: (AdShowState) -> Unit
) : Function0<Unit> {
    override fun invoke() {
        valueTrace?.emit("show", shownPrice)
        // The closed and shown boxes are the ones the close actions receive, so the shown mark is
        // visible to closeInterstitialAd.
        markInterstitialShown(closed, shown, provider, onShowStateChanged)
    }
}

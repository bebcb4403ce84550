/*
 * Function object for a second close path, forwarding the same arguments in the same order as
 * InterstitialAdCloseAction. Both paths therefore end in closeInterstitialAd and share the same
 * closed and shown boxes, so whichever runs first writes state the other one sees.
 */
package com.evbetor.ugnix.ads.bytedance

import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd
import com.bytedance.sdk.openadsdk.mediation.manager.MediationAdEcpmInfo
import com.evbetor.ugnix.ads.AdShowState
import com.evbetor.ugnix.ads.AdValueTrace
import kotlin.jvm.internal.Ref

internal class InterstitialFallbackCloseAction(
    private val closed: Ref.BooleanRef,
    private val valueTrace: AdValueTrace?,
    private val shownPrice: () -> MediationAdEcpmInfo?,
    private val provider: ByteDanceAdProvider,
    private val ad: TTFullScreenVideoAd,
    private val shown: Ref.BooleanRef,
    private val onShowStateChanged: (AdShowState) -> Unit,
) : Function0<Unit> {
    /**
     * Any close guard lives in closeInterstitialAd, not here.
     */
    override fun invoke() = closeInterstitialAd(
        closed, valueTrace, shownPrice, provider, ad, shown, onShowStateChanged
    )
}

/*
 * Wraps an interstitial close callback as a no-argument function object that hands all of its
 * captured state to closeInterstitialAd. The closed and shown flags are shared Ref boxes, so a
 * write through one holder is seen by every other action holding the same box.
 */
package com.evbetor.ugnix.ads.bytedance

import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd
import com.bytedance.sdk.openadsdk.mediation.manager.MediationAdEcpmInfo
import com.evbetor.ugnix.ads.AdShowState
import com.evbetor.ugnix.ads.AdValueTrace
import kotlin.jvm.internal.Ref

internal class InterstitialAdCloseAction(
    private val closed: Ref.BooleanRef,
    private val valueTrace: AdValueTrace?,
    private val shownPrice: () -> MediationAdEcpmInfo?,
    private val provider: ByteDanceAdProvider,
    private val ad: TTFullScreenVideoAd,
    private val shown: Ref.BooleanRef,
    private val onShowStateChanged: (AdShowState) -> Unit
) : Function0<Unit> {
    override fun invoke() = closeInterstitialAd(
        closed, valueTrace, shownPrice, provider, ad, shown, onShowStateChanged
    )
}

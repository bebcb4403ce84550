/*
 * Handles the ad's show event for one showing. If the session is still open and the provider is
 * not destroyed, it traces "show" and runs capturePrice and emit, both with the "show" stage. It
 * then registers the display with AdDisplayCoordinator under the provider's fullToken and finally
 * reports AdShowState.Showing. The eCPM cell and displayMetadata it works on are shared state that
 * the reward callback later reads again.
 */
package com.evbetor.ugnix.ads.bytedance

import android.content.Context

import com.bytedance.sdk.openadsdk.TTRewardVideoAd
import com.evbetor.ugnix.ads.AdDisplayCoordinator
import com.evbetor.ugnix.ads.AdShowState
import com.evbetor.ugnix.ads.AdValueTrace
import com.evbetor.ugnix.ads.RewardDisplaySnapshot
import com.evbetor.ugnix.ads.RewardEcpmObservation
import com.evbetor.ugnix.ads.RewardPriceEvidence
import com.evbetor.ugnix.ads.RewardVerification

import java.util.LinkedHashMap

import kotlin.jvm.internal.Ref

internal class ShowRewardAdOnShow(
    private val closed: Ref.BooleanRef,
    private val provider: ByteDanceAdProvider,
    private val onShowStateChanged: (AdShowState) -> Unit,
    private val appContext: Context,
    private val verification: RewardVerification?,
    private val frozenReport: Ref.ObjectRef<RewardVerification?>,
    private val display: RewardDisplaySnapshot?,
    private val displayMetadata: LinkedHashMap<String, String?>,
    private val ecpmObservation: Ref.ObjectRef<RewardEcpmObservation?>,
    private val priceEvidence: Ref.ObjectRef<RewardPriceEvidence?>,
    private val ad: TTRewardVideoAd,
    private val valueTrace: AdValueTrace?,
) : () -> Unit {
    override fun invoke() {
        // A show that arrives after a close, or after the provider is destroyed, is dropped
        // entirely, so a dead session never reports Showing.
        if (!closed.element && !provider.destroyed) {
            trace(
                appContext,
                verification,
                "show",
            )
            // Price is captured before emit so the value event can read the eCPM observation this
            // capture may have filled.
            capturePrice(
                frozenReport,
                provider,
                display,
                displayMetadata,
                verification,
                ecpmObservation,
                priceEvidence,
                ad,
                appContext,
                "show",
            )
            emit(
                valueTrace,
                ecpmObservation,
                displayMetadata,
                "show",
            )
            AdDisplayCoordinator.shown(provider.fullToken)
            // The listener is told last, after the trace, capture and coordinator steps have
            // already run.
            onShowStateChanged(AdShowState.Showing)
        }
    }
}

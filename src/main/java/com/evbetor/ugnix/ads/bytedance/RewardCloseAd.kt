/*
 * Runs when the reward callback times out. It emits a "reward_timeout" value event, traces
 * "reward_callback_timeout", and then ends the ad with the given reason. The constructor captures
 * shared Ref holders for the closed, saved and finished flags, frozen report, price evidence,
 * pending close and cleanup. Because of this, whatever the finish step writes is seen by every
 * other holder of the same references.
 */
package com.evbetor.ugnix.ads.bytedance

import android.content.Context
import com.bytedance.sdk.openadsdk.TTRewardVideoAd
import com.evbetor.ugnix.ads.AdValueTrace
import com.evbetor.ugnix.ads.RewardAdReturnObserver
import com.evbetor.ugnix.ads.RewardCompletion
import com.evbetor.ugnix.ads.RewardDisplaySnapshot
import com.evbetor.ugnix.ads.RewardEcpmObservation
import com.evbetor.ugnix.ads.RewardPriceEvidence
import com.evbetor.ugnix.ads.RewardTaskObserver
import com.evbetor.ugnix.ads.RewardVerification
import java.util.LinkedHashMap
import kotlin.jvm.internal.Ref

/**
 * Holds only references and forwards them unchanged. The Ref fields are mutable boxes shared with
 * other callbacks of the same show, not copies.
 */
private class RewardCloseAd(
    private val reason: String,
    private val valueTrace: AdValueTrace,
    private val ecpmObservation: Ref.ObjectRef<RewardEcpmObservation>,
    private val displayMetadata: LinkedHashMap<String, String>,
    private val appContext: Context,
    private val verification: RewardVerification,
    private val closed: Ref.BooleanRef,
    private val completion: RewardCompletion,
    private val frozenReport: Ref.ObjectRef<RewardVerification?>,
    private val priceEvidence: Ref.ObjectRef<RewardPriceEvidence?>,
    private val uiFinished: Ref.BooleanRef,
    private val provider: ByteDanceAdProvider,
    private val reportSaved: Ref.BooleanRef,
    private val ownedReturn: Ref.ObjectRef<RewardAdReturnObserver?>,
    private val display: RewardDisplaySnapshot?,
    private val ad: TTRewardVideoAd,
    private val pendingClose: Ref.ObjectRef<Runnable?>,
    private val taskObserver: RewardTaskObserver,
    private val ownedCleanup: Ref.ObjectRef<(() -> Unit)?>,
) : () -> Unit {
    override fun invoke() {
        // The reward callback timed out: record the timeout and finish the ad.
        onRewardTimeout()
    }

    /**
     * The emit and trace run before finishing, so the timeout is recorded even if finishing tears
     * down the ad state.
     */
    private fun onRewardTimeout() {
        showRewardAdEmit(valueTrace, ecpmObservation, displayMetadata, "reward_timeout")
        showRewardAdTrace(appContext, verification, "reward_callback_timeout")
        showRewardAdFinishAd(
            closed,
            completion,
            frozenReport,
            priceEvidence,
            uiFinished,
            provider,
            ecpmObservation,
            reportSaved,
            ownedReturn,
            display,
            displayMetadata,
            verification,
            ad,
            appContext,
            valueTrace,
            pendingClose,
            taskObserver,
            ownedCleanup,
            reason,
        )
    }
}

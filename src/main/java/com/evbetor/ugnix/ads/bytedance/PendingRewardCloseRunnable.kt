/*
 * A delayed close step for one rewarded ad. When it runs, it marks the UI finished, records a
 * "reward_pending" value event and detaches this ad from the provider. It then ends the show. Both
 * flags are Ref holders shared with the listener, so this step and the other close paths see each
 * other's changes.
 */
package com.evbetor.ugnix.ads.bytedance

import com.bytedance.sdk.openadsdk.TTRewardVideoAd
import com.evbetor.ugnix.ads.AdShowState
import com.evbetor.ugnix.ads.AdValueTrace
import com.evbetor.ugnix.ads.RewardEcpmObservation

import kotlin.jvm.internal.Ref

// Ends the ad UI as awaiting verification unless it was already closed or finished.
internal class PendingRewardCloseRunnable(
        private val closed: Ref.BooleanRef,
        private val uiFinished: Ref.BooleanRef,
        private val provider: ByteDanceAdProvider,
        private val ad: TTRewardVideoAd,
        private val valueTrace: AdValueTrace?,
        private val ecpmObservation: Ref.ObjectRef<RewardEcpmObservation?>,
        private val displayMetadata: LinkedHashMap<String, String>,
) : Runnable {
    override fun run() {
        // Setting uiFinished first makes a second run do nothing, and the same holds for a run
        // after another path has finished the UI.
        if (!closed.element && !uiFinished.element) {
            uiFinished.element = true
            ByteDanceAdProvider.showRewardAdEmit(valueTrace, ecpmObservation, displayMetadata, "reward_pending")
            // This is an identity check: provider.reward is cleared only while it still holds this
            // exact ad, so a newer ad stored there is left alone.
            if (provider.reward === ad) provider.reward = null
            provider.finish(AdShowState.AwaitingVerification)
        }
    }
}

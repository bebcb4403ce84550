/*
 * Cleanup callback for a reward video ad that releases the ad through cleanupRewardAd unless a
 * close is still pending with a reward left to grant. The closed, pendingClose and ownedCleanup
 * boxes are shared with other reward actions, so cleanupRewardAd can read and write their state.
 */
package com.evbetor.ugnix.ads.bytedance

import android.content.Context
import com.bytedance.sdk.openadsdk.TTRewardVideoAd
import com.evbetor.ugnix.ads.RewardCompletion
import com.evbetor.ugnix.ads.RewardTaskObserver
import com.evbetor.ugnix.ads.RewardVerification
import kotlin.jvm.internal.Ref

internal class RewardCleanupAction(
    private val closeSource: Ref.ObjectRef<String>,
    private val completion: RewardCompletion,
    private val closed: Ref.BooleanRef,
    private val pendingClose: Ref.ObjectRef<Runnable>,
    private val provider: ByteDanceAdProvider,
    private val taskObserver: RewardTaskObserver,
    private val ownedCleanup: Ref.ObjectRef<() -> Unit>,
    private val ad: TTRewardVideoAd,
    private val appContext: Context,
    private val verification: RewardVerification
) : Function0<Unit> {
    override fun invoke() {
        // Keep the ad alive while a close is pending and the reward can still be granted.
        if (closeSource.element != null && completion.canReceiveReward) return
        // Example: if closeSource is set and canReceiveReward is true, this returns early. If
        // closeSource is null, or no reward can still be received, cleanup runs.
        cleanupRewardAd(
            closed, pendingClose, provider, taskObserver, completion,
            ownedCleanup, ad, appContext, verification
        )
    }
}

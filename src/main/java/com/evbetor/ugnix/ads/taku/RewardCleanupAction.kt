/*
 * Runs the shared reward cleanup for a rewarded ad, but only when no close source is recorded yet
 * or a reward report already exists.
 */
package com.evbetor.ugnix.ads.taku

import com.anythink.rewardvideo.api.ATRewardVideoAd
import com.evbetor.ugnix.ads.RewardAdReturnObserver
import com.evbetor.ugnix.ads.RewardCompletion
import com.evbetor.ugnix.ads.RewardTaskObserver
import com.evbetor.ugnix.ads.RewardVerification
import kotlinx.coroutines.Job
import kotlin.jvm.internal.Ref

internal class RewardCleanupAction(
    private val closeSource: Ref.ObjectRef<String?>,
    private val report: Ref.ObjectRef<RewardVerification?>,
    private val cleaned: Ref.BooleanRef,
    private val loadTimeout: Ref.ObjectRef<Job?>,
    private val closeTimer: Ref.ObjectRef<Runnable?>,
    private val provider: TakuAdProvider,
    private val taskObserver: Ref.ObjectRef<RewardTaskObserver?>,
    private val observer: Ref.ObjectRef<RewardAdReturnObserver?>,
    private val completion: RewardCompletion,
    private val ad: ATRewardVideoAd
) : () -> Unit {
    override fun invoke() {
            // A recorded close with no report is skipped here; RewardGrantAction calls
            // finishDecision once the reward arrives after such a close.
            if (closeSource.element == null || report.element != null) {
                TakuRewardLoadAction.cleanup(cleaned, loadTimeout, closeTimer, provider, taskObserver, observer, completion, ad)
            }
    }
}

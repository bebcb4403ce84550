/*
 * Ends a reward show when its time budget runs out. The invocation logs "reward_timeout" with
 * whatever ad info has been recorded so far. It then hands every shared holder to
 * TakuRewardLoadAction.finishDecision, so the outcome is settled from the same shared state the
 * SDK callbacks write.
 */
package com.evbetor.ugnix.ads.taku

import com.anythink.core.api.ATAdInfo
import com.anythink.rewardvideo.api.ATRewardVideoAd
import com.evbetor.ugnix.ads.AdValueTrace
import com.evbetor.ugnix.ads.RewardAdReturnObserver
import com.evbetor.ugnix.ads.RewardCompletion
import com.evbetor.ugnix.ads.RewardTaskObserver
import com.evbetor.ugnix.ads.RewardVerification

import kotlin.jvm.internal.Ref

import kotlinx.coroutines.Job

internal class RewardTimeoutClose(
    private val provider: TakuAdProvider,
    private val trace: AdValueTrace,
    private val currentInfo: Ref.ObjectRef<ATAdInfo?>,
    private val cleaned: Ref.BooleanRef,
    private val report: Ref.ObjectRef<RewardVerification?>,
    private val closeSource: Ref.ObjectRef<String?>,
    private val uiReleased: Ref.BooleanRef,
    private val completion: RewardCompletion,
    private val saved: Ref.BooleanRef,
    private val loadTimeout: Ref.ObjectRef<Job?>,
    private val closeTimer: Ref.ObjectRef<Runnable?>,
    private val taskObserver: Ref.ObjectRef<RewardTaskObserver?>,
    private val observer: Ref.ObjectRef<RewardAdReturnObserver?>,
    private val ad: ATRewardVideoAd,
) : () -> Unit {
    override fun invoke() {
        // currentInfo is nullable, so this event may carry no ad info.
        provider.emit(trace, "reward_timeout", currentInfo.element)
        // Unlike TakuRewardLoadAction.close, no close-source string is supplied here; closeSource
        // is passed only as the holder.
        TakuRewardLoadAction.finishDecision(
            cleaned, report, provider, trace, currentInfo, closeSource, uiReleased, completion, saved, loadTimeout,
            closeTimer, taskObserver, observer, ad,
        )
    }
}

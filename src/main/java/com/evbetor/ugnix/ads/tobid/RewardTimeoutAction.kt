/*
 * Builds the callback run when waiting for the reward runs out. It emits a reward_timeout event
 * carrying the AdInfo currently held in currentInfo. It then passes every shared holder to
 * RewardLoadAction.finishDecision to settle the outcome.
 */
package com.evbetor.ugnix.ads.tobid

import com.windmill.sdk.models.AdInfo
import com.windmill.sdk.reward.WMRewardAd
import com.evbetor.ugnix.ads.AdValueTrace
import com.evbetor.ugnix.ads.RewardAdReturnObserver
import com.evbetor.ugnix.ads.RewardCompletion
import com.evbetor.ugnix.ads.RewardTaskObserver
import com.evbetor.ugnix.ads.RewardVerification

import kotlin.jvm.internal.Ref

import kotlinx.coroutines.Job

internal fun RewardTimeoutAction(
    provider: ToBidAdProvider,
    trace: AdValueTrace?,
    currentInfo: Ref.ObjectRef<AdInfo?>,
    cleaned: Ref.BooleanRef,
    report: Ref.ObjectRef<RewardVerification?>,
    closeSource: Ref.ObjectRef<String?>,
    uiReleased: Ref.BooleanRef,
    completion: RewardCompletion,
    saved: Ref.BooleanRef,
    loadTimeout: Ref.ObjectRef<Job?>,
    closeTimer: Ref.ObjectRef<Runnable?>,
    taskObserver: Ref.ObjectRef<RewardTaskObserver?>,
    observer: Ref.ObjectRef<RewardAdReturnObserver?>,
    ad: WMRewardAd
) = fun() {
    // currentInfo is nullable, so the event can carry no ad info if none has been stored yet.
    provider.emit(trace, "reward_timeout", currentInfo.element)
    // The event is emitted first, so it is recorded before finishDecision reads or changes the
    // shared state.
    RewardLoadAction.finishDecision(
        cleaned,
        report,
        provider,
        trace,
        currentInfo,
        closeSource,
        uiReleased,
        completion,
        saved,
        loadTimeout,
        closeTimer,
        taskObserver,
        observer,
        ad
    )
}

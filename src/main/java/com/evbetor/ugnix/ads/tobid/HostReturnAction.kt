/*
 * Builds the no-argument callback that ShowRewardAdAction passes as the onReturn handler of
 * RewardAdReturnObserver. When invoked, it closes the ad through RewardLoadAction.close with the
 * source label "host_return". It captures the same Ref holders as the other reward actions, so it
 * acts on whatever state they hold at call time.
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

/**
 * Returns a function instead of acting at once, so nothing happens until the observer calls it.
 */
internal fun HostReturnAction(
    cleaned: Ref.BooleanRef,
    closeSource: Ref.ObjectRef<String?>,
    observer: Ref.ObjectRef<RewardAdReturnObserver?>,
    report: Ref.ObjectRef<RewardVerification?>,
    completion: RewardCompletion,
    provider: ToBidAdProvider,
    ad: WMRewardAd,
    taskObserver: Ref.ObjectRef<RewardTaskObserver?>,
    closeTimer: Ref.ObjectRef<Runnable?>,
    trace: AdValueTrace?,
    currentInfo: Ref.ObjectRef<AdInfo?>,
    uiReleased: Ref.BooleanRef,
    saved: Ref.BooleanRef,
    loadTimeout: Ref.ObjectRef<Job?>,
) = fun() {
    // The trailing label tells close why the ad is ending; the other holders are passed through
    // unchanged.
    RewardLoadAction.close(
        cleaned,
        closeSource,
        observer,
        report,
        completion,
        provider,
        ad,
        taskObserver,
        closeTimer,
        trace,
        currentInfo,
        uiReleased,
        saved,
        loadTimeout,
        "host_return"
    )
}

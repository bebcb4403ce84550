/*
 * Waits out the reward-ad load timeout, then settles the load as failed unless a load callback has
 * already set the shared loadFinished flag. On failure it records the failure in rewardLoadBackoff
 * for this placement and emits load_failed with a snapshot of the load journal. It then releases
 * shared state through RewardLoadAction.cleanup and reports AdLoadState.Failed.
 */
package com.evbetor.ugnix.ads.tobid

import com.windmill.sdk.reward.WMRewardAd
import com.evbetor.ugnix.ads.AdLoadState
import com.evbetor.ugnix.ads.AdValueTrace
import com.evbetor.ugnix.ads.RewardAdReturnObserver
import com.evbetor.ugnix.ads.RewardCompletion
import com.evbetor.ugnix.ads.RewardTaskObserver
import com.evbetor.ugnix.ads.adLoadDiagnostics

import kotlin.jvm.internal.Ref

import kotlinx.coroutines.Job
import kotlinx.coroutines.delay

// Fails the load if ToBid has not reported a result within 50 seconds.
internal suspend fun awaitLoadTimeout(
    loadFinished: Ref.BooleanRef,
    placementKey: String,
    provider: ToBidAdProvider,
    trace: AdValueTrace?,
    loadJournal: ToBidLoadJournal,
    onLoadStateChanged: (AdLoadState) -> Unit,
    cleaned: Ref.BooleanRef,
    loadTimeout: Ref.ObjectRef<Job?>,
    closeTimer: Ref.ObjectRef<Runnable?>,
    taskObserver: Ref.ObjectRef<RewardTaskObserver?>,
    observer: Ref.ObjectRef<RewardAdReturnObserver?>,
    completion: RewardCompletion,
    ad: WMRewardAd
) {
    delay(TOBID_REWARD_LOAD_TIMEOUT_MILLIS)
    // A load callback that set the flag first has already settled the load, so the timeout does
    // nothing.
    if (loadFinished.element) return
    // The flag is claimed before any side effect, so the shared flag already shows the load as
    // settled.
    loadFinished.element = true
    ToBidAdProvider.rewardLoadBackoff.failed(placementKey, 800_120)
    provider.emit(
        trace,
        "load_failed",
        diagnostics = adLoadDiagnostics(
            800_120,
            "App 等待 ToBid 加载超过 50 秒（含回调缓冲）",
            loadJournal.snapshot()
        )
    )
    // Cleanup runs before the Failed state is reported, so the caller sees the failure only after
    // the shared holders are released.
    RewardLoadAction.cleanup(
        cleaned,
        loadTimeout,
        closeTimer,
        provider,
        taskObserver,
        observer,
        completion,
        ad
    )
    onLoadStateChanged(AdLoadState.Failed("广告加载超时，请重试"))
}

/*
 * Handles a failed ad load once. It marks the load finished, logs "load_failed" with the SDK error
 * code, and runs TakuRewardLoadAction.cleanup on the shared timers, observers and ad. Only then
 * does it report AdLoadState.Failed to the caller. It shares the cleaned and loadFinished cells
 * with TakuRewardLoadedAction, so whichever of the two runs first wins and the other returns
 * early.
 */
package com.evbetor.ugnix.ads.taku

import com.anythink.core.api.AdError
import com.anythink.rewardvideo.api.ATRewardVideoAd
import com.evbetor.ugnix.ads.AdLoadState
import com.evbetor.ugnix.ads.AdValueTrace
import com.evbetor.ugnix.ads.RewardAdReturnObserver
import com.evbetor.ugnix.ads.RewardCompletion
import com.evbetor.ugnix.ads.RewardTaskObserver
import kotlin.jvm.internal.Lambda
import kotlin.jvm.internal.Ref.BooleanRef
import kotlin.jvm.internal.Ref.ObjectRef
import kotlinx.coroutines.Job

internal class TakuRewardFailedAction(
    private val cleaned: BooleanRef,
    private val loadFinished: BooleanRef,
    private val provider: TakuAdProvider,
    private val trace: AdValueTrace,
    private val e: AdError?,
    private val onLoadStateChanged: (AdLoadState) -> Unit,
    private val loadTimeout: ObjectRef<Job?>,
    private val closeTimer: ObjectRef<Runnable?>,
    private val taskObserver: ObjectRef<RewardTaskObserver?>,
    private val observer: ObjectRef<RewardAdReturnObserver?>,
    private val completion: RewardCompletion,
    private val ad: ATRewardVideoAd
) : Lambda<Unit>(0), () -> Unit {
    override fun invoke() {
        // Returns early after a cleanup or once the load has finished, so a failure arriving after
        // success, or a second failure, is ignored.
        if (cleaned.element || loadFinished.element) return
        // This is set before the emit and cleanup calls, so any re-entrant call made during them
        // already sees the load as finished.
        loadFinished.element = true
        // A null error or a null code is logged as an empty string through orEmpty.
        provider.emit(trace, "load_failed", null, mapOf("errorCode" to e?.code.orEmpty()))
        TakuRewardLoadAction.cleanup(
            cleaned = cleaned,
            cleanupJob = loadTimeout,
            timeoutRunnable = closeTimer,
            provider = provider,
            taskObserver = taskObserver,
            returnObserver = observer,
            completion = completion,
            ad = ad
        )
        // The caller is notified last, after cleanup has run.
        onLoadStateChanged(AdLoadState.Failed(provider.error(e)))
    }
}

/*
 * Ends a reward ad load with a failure once 30 seconds pass without the load being settled. run()
 * sleeps in a coroutine, then checks the shared loadFinished holder. If it is still unset, it
 * claims the load and logs the failure. It then releases timers, observers and the ad through
 * TakuRewardLoadAction.cleanup, and only after that tells the caller.
 */
package com.evbetor.ugnix.ads.taku

import com.anythink.rewardvideo.api.ATRewardVideoAd
import com.evbetor.ugnix.ads.AdLoadState
import com.evbetor.ugnix.ads.AdValueTrace
import com.evbetor.ugnix.ads.RewardAdReturnObserver
import com.evbetor.ugnix.ads.RewardCompletion
import com.evbetor.ugnix.ads.RewardTaskObserver

import kotlin.jvm.internal.Ref

import kotlinx.coroutines.Job
import kotlinx.coroutines.delay

internal class LoadTimeoutWatcher(
    private val loadFinished: Ref.BooleanRef,
    private val provider: TakuAdProvider,
    private val trace: AdValueTrace,
    private val onLoadStateChanged: (AdLoadState) -> Unit,
    private val cleaned: Ref.BooleanRef,
    private val loadTimeout: Ref.ObjectRef<Job?>,
    private val closeTimer: Ref.ObjectRef<Runnable?>,
    private val taskObserver: Ref.ObjectRef<RewardTaskObserver?>,
    private val observer: Ref.ObjectRef<RewardAdReturnObserver?>,
    private val completion: RewardCompletion,
    private val ad: ATRewardVideoAd,
) {
    // Fails the load when the SDK has not reported a result within 30 seconds.
    suspend fun run() {
        delay(30000L)
        // The load was already settled elsewhere, so the timer exits with no side effects.
        if (loadFinished.element) return
        // Set before cleanup so any other code reading this shared holder treats the load as
        // settled.
        loadFinished.element = true
        provider.emit(trace, "load_failed")
        TakuRewardLoadAction.cleanup(cleaned, loadTimeout, closeTimer, provider, taskObserver, observer, completion, ad)
        onLoadStateChanged(AdLoadState.Failed("广告加载超时，请重试"))
    }
}

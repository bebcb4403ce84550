/*
 * Handles a failed rewarded-ad load at most once. It marks the load finished, records the failure
 * against the placement's backoff, emits "load_failed" with the load journal's issues, runs the
 * shared cleanup and reports Failed. The cleaned and loadFinished flags are Ref cells shared with
 * the success action, so whichever action runs first wins and the other does nothing.
 */
package com.evbetor.ugnix.ads.tobid

import com.windmill.sdk.WindMillError
import com.windmill.sdk.reward.WMRewardAd
import com.evbetor.ugnix.ads.AdLoadState
import com.evbetor.ugnix.ads.AdValueTrace
import com.evbetor.ugnix.ads.RewardAdReturnObserver
import com.evbetor.ugnix.ads.RewardCompletion
import com.evbetor.ugnix.ads.RewardTaskObserver
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Job

internal class RewardLoadErrorAction(
    private val cleaned: Ref.BooleanRef,
    private val loadFinished: Ref.BooleanRef,
    private val placementKey: String,
    private val error: WindMillError?,
    private val provider: ToBidAdProvider,
    private val trace: AdValueTrace?,
    private val loadJournal: ToBidLoadJournal,
    private val onLoadStateChanged: (AdLoadState) -> Unit,
    private val loadTimeout: Ref.ObjectRef<Job?>,
    private val closeTimer: Ref.ObjectRef<Runnable?>,
    private val taskObserver: Ref.ObjectRef<RewardTaskObserver?>,
    private val observer: Ref.ObjectRef<RewardAdReturnObserver?>,
    private val completion: RewardCompletion,
    private val ad: WMRewardAd?,
) : () -> Unit {
    override fun invoke() {
        // A late error is dropped if cleanup has already run or a success was already reported.
        if (!cleaned.element && !loadFinished.element) {
            loadFinished.element = true
            ToBidAdProvider.rewardLoadBackoff.failed(placementKey, error?.errorCode)
            provider.emit(trace, "load_failed", diagnostics = toBidLoadDiagnostics(error, loadJournal.snapshot()))
            // Cleanup runs before the state callback, so the listener gets Failed only after the
            // shared timeout, timer, observers and ad have gone through RewardLoadAction.cleanup.
            RewardLoadAction.cleanup(cleaned, loadTimeout, closeTimer, provider, taskObserver, observer, completion, ad)
            onLoadStateChanged(AdLoadState.Failed(provider.error(error)))
        }
    }
}

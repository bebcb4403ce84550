/*
 * Reports a successful rewarded-ad load at most once. It needs three things: cleanup has not run,
 * the provider still treats the activity as alive, and no other result has been reported. It
 * shares the loadFinished and loadTimeout cells with the error action.
 */
package com.evbetor.ugnix.ads.tobid

import android.app.Activity
import com.evbetor.ugnix.ads.AdLoadState
import com.evbetor.ugnix.ads.AdValueTrace
import com.evbetor.ugnix.ads.adLoadDiagnostics
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Job

internal class RewardLoadSuccessAction(
    private val cleaned: Ref.BooleanRef,
    private val provider: ToBidAdProvider,
    private val activity: Activity,
    private val loadFinished: Ref.BooleanRef,
    private val loadTimeout: Ref.ObjectRef<Job?>,
    private val placementKey: String,
    private val trace: AdValueTrace?,
    private val loadJournal: ToBidLoadJournal,
    private val onLoadStateChanged: (AdLoadState) -> Unit,
) : () -> Unit {
    override fun invoke() {
        if (!cleaned.element && provider.alive(activity) && !loadFinished.element) {
            loadFinished.element = true
            // Cancels the shared timeout job once the result is settled, so that job cannot act on
            // a load that already succeeded.
            loadTimeout.element?.cancel()
            ToBidAdProvider.rewardLoadBackoff.succeeded(placementKey)
            provider.emit(trace, "load_ready", diagnostics = adLoadDiagnostics(issues = loadJournal.snapshot()))
            onLoadStateChanged(AdLoadState.Success)
        }
    }
}

/*
 * Turns the SDK's interstitial load success into AdLoadState.Success and traces load_ready.
 */
package com.evbetor.ugnix.ads.tobid

import android.app.Activity
import com.evbetor.ugnix.ads.AdLoadState
import com.evbetor.ugnix.ads.AdValueTrace
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Job

internal class InterstitialLoadSuccessAction(
    private val loading: Ref.BooleanRef,
    private val provider: ToBidAdProvider, private val activity: Activity,
    private val timeout: Job,
    private val trace: AdValueTrace?,
    private val onLoadStateChanged: (AdLoadState) -> Unit,
) : () -> Unit {
    override fun invoke() {
        // Uses the same loading flag as the error action, so only the first of the two results is
        // reported, and only while the activity is alive.
        if (loading.element && provider.alive(activity)) {
            loading.element = false
            timeout.cancel()
            provider.emit(trace, "load_ready")
            onLoadStateChanged(AdLoadState.Success)
        }
    }
}

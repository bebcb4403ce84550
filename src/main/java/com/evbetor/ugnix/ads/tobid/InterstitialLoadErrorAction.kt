/*
 * Turns an interstitial load failure from the SDK into AdLoadState.Failed, with its message built
 * by provider.error.
 */
package com.evbetor.ugnix.ads.tobid

import android.app.Activity
import com.windmill.sdk.WindMillError
import com.evbetor.ugnix.ads.AdLoadState
import com.evbetor.ugnix.ads.AdValueTrace
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Job

internal class InterstitialLoadErrorAction(
    private val loading: Ref.BooleanRef,
    private val provider: ToBidAdProvider,
    private val activity: Activity,
    private val timeout: Job,
    private val trace: AdValueTrace?,
    private val onLoadStateChanged: (AdLoadState) -> Unit,
    private val windMillError: WindMillError?,
) : () -> Unit {
    override fun invoke() {
        // Acts only while the load is pending and the activity is alive. Clearing loading and
        // cancelling the timeout job leave a later success or error sharing this flag with nothing
        // to do.
        if (loading.element && provider.alive(activity)) {
            loading.element = false
            timeout.cancel()
            provider.emit(trace, "load_failed")
            onLoadStateChanged(AdLoadState.Failed(provider.error(windMillError)))
        }
    }
}

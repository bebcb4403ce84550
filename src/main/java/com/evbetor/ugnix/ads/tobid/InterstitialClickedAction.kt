/*
 * Handles a click on the full-screen ad: it traces click with the SDK's ad info, then passes
 * Clicked to fullCallback, and only the trace is written when that callback is null.
 */
package com.evbetor.ugnix.ads.tobid

import com.windmill.sdk.models.AdInfo
import com.evbetor.ugnix.ads.AdShowState
import com.evbetor.ugnix.ads.AdValueTrace

internal class InterstitialClickedAction(
    private val provider: ToBidAdProvider,
    private val trace: AdValueTrace?,
    private val info: AdInfo?,
) : () -> Unit {
    override fun invoke() {
        provider.emit(trace, "click", info)
        provider.fullCallback?.invoke(AdShowState.Clicked)
    }
}

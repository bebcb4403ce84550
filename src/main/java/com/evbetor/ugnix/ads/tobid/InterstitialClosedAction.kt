/*
 * Handles the full-screen ad's close: it traces close with the ad info, then hands Closed to
 * provider.finish instead of calling the callback directly.
 */
package com.evbetor.ugnix.ads.tobid

import com.windmill.sdk.models.AdInfo
import com.evbetor.ugnix.ads.AdShowState
import com.evbetor.ugnix.ads.AdValueTrace

internal class InterstitialClosedAction(
    private val provider: ToBidAdProvider,
    private val trace: AdValueTrace?,
    private val info: AdInfo?,
) : () -> Unit {
    override fun invoke() {
        provider.emit(trace, "close", info)
        provider.finish(AdShowState.Closed)
    }
}

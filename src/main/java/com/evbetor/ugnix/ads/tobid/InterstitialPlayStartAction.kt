/*
 * Marks the start of full-screen playback: it traces show with the ad info, tells
 * AdDisplayCoordinator, then gives Showing to fullCallback when one is set.
 */
package com.evbetor.ugnix.ads.tobid

import com.windmill.sdk.models.AdInfo
import com.evbetor.ugnix.ads.AdDisplayCoordinator
import com.evbetor.ugnix.ads.AdShowState
import com.evbetor.ugnix.ads.AdValueTrace

internal class InterstitialPlayStartAction(private val provider: ToBidAdProvider, private val trace: AdValueTrace?,
                                          private val info: AdInfo?) : () -> Unit {
    override fun invoke() {
        provider.emit(trace, "show", info)
        // The coordinator hears about fullToken before the caller receives Showing.
        AdDisplayCoordinator.shown(provider.fullToken)
        provider.fullCallback?.invoke(AdShowState.Showing)
    }
}

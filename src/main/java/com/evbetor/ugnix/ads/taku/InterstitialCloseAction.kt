/*
 * When invoked, records a close event for the interstitial, clears the provider's interstitial
 * callback, then finishes the show as Closed.
 */
package com.evbetor.ugnix.ads.taku

import com.anythink.core.api.ATAdInfo
import com.evbetor.ugnix.ads.AdShowState
import com.evbetor.ugnix.ads.AdValueTrace

internal class InterstitialCloseAction(
    private val provider: TakuAdProvider,
    private val trace: AdValueTrace,
    private val info: ATAdInfo,
) : () -> Unit {

    override fun invoke() {
        provider.emit(trace, "close", info)
        provider.interstitialCallback = null
        provider.finish(AdShowState.Closed)
    }
}

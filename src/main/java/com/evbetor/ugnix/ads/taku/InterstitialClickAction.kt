/*
 * When invoked, records a click event with the interstitial's ad info on the given trace.
 */
package com.evbetor.ugnix.ads.taku

import com.anythink.core.api.ATAdInfo
import com.evbetor.ugnix.ads.AdValueTrace

internal class InterstitialClickAction(
    private val provider: TakuAdProvider,
    private val trace: AdValueTrace,
    private val info: ATAdInfo,
) : () -> Unit {

    override fun invoke() {
        provider.emit(trace, "click", info)
    }
}

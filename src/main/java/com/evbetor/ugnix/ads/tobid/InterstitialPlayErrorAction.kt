/*
 * Ends a full-screen show that failed to play by passing provider.finish a Failed state built from
 * the SDK error.
 */
package com.evbetor.ugnix.ads.tobid

import com.windmill.sdk.WindMillError
import com.evbetor.ugnix.ads.AdShowState

internal class InterstitialPlayErrorAction(
    private val provider: ToBidAdProvider, private val windMillError: WindMillError?,
) : () -> Unit {
    override fun invoke() {
        provider.finish(AdShowState.Failed(provider.error(windMillError)))
    }
}

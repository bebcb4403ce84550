/*
 * Reports an ad error raised after loading as a failed load state, marking the shared loaded flag
 * first, and does nothing once the shared disposed flag is set.
 */
package com.evbetor.ugnix.ads.tobid

import com.windmill.sdk.WindMillError
import com.evbetor.ugnix.ads.AdLoadState
import kotlin.jvm.internal.Ref.BooleanRef

internal class AdErrorAction(
    private val disposed: BooleanRef,
    private val loaded: BooleanRef,
    private val onLoadStateChanged: (AdLoadState) -> Unit,
    private val provider: ToBidAdProvider,
    private val error: WindMillError
) : () -> Unit {
    override fun invoke() {
        if (disposed.element) return
        loaded.element = true
        onLoadStateChanged(AdLoadState.Failed(provider.error(error)))
    }
}

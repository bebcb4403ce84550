/*
 * Reports a failed ad load as a failed state, using the provider's message for the error, which
 * may be null, and marks loading as done, unless already disposed.
 */
package com.evbetor.ugnix.ads.tobid

import com.windmill.sdk.WindMillError
import com.evbetor.ugnix.ads.AdLoadState
import kotlin.jvm.internal.Ref.BooleanRef

internal class LoadErrorAction(
    private val disposed: BooleanRef,
    private val loaded: BooleanRef,
    private val onLoadStateChanged: (AdLoadState) -> Unit,
    private val provider: ToBidAdProvider,
    private val error: WindMillError?
) : () -> Unit {
    override fun invoke() {
        if (disposed.element) return
        loaded.element = true
        onLoadStateChanged(AdLoadState.Failed(provider.error(error)))
    }
}

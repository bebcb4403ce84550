/*
 * Forwards an ad click to the provider's trace emitter under the event name "click", skipped once
 * the shared disposed flag has been set.
 */
package com.evbetor.ugnix.ads.tobid

import com.windmill.sdk.models.AdInfo
import com.evbetor.ugnix.ads.AdValueTrace
import kotlin.jvm.internal.Ref.BooleanRef

internal class ClickTraceAction(
    private val disposed: BooleanRef,
    private val provider: ToBidAdProvider,
    private val trace: AdValueTrace?,
    private val info: AdInfo
) : () -> Unit {
    override fun invoke() {
        if (disposed.element) return
        provider.emit(trace, "click", info)
    }
}

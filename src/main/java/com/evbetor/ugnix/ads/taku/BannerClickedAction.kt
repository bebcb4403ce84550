/*
 * Emits a click trace event with the ad info for an inline banner; it does nothing once the shared
 * disposed flag is set.
 */
package com.evbetor.ugnix.ads.taku

import com.anythink.core.api.ATAdInfo
import com.evbetor.ugnix.ads.AdValueTrace
import kotlin.jvm.internal.Ref

internal class BannerClickedAction(
    private val disposed: Ref.BooleanRef,
    private val provider: TakuAdProvider,
    private val trace: AdValueTrace,
    private val info: ATAdInfo?,
) : () -> Unit {

    override fun invoke() {
        if (disposed.element) return
        provider.emit(trace, "click", info)
    }
}

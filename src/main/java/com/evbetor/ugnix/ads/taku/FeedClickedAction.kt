/*
 * Emits a click trace event for a native feed ad; unlike the banner actions, it checks no disposed
 * flag.
 */
package com.evbetor.ugnix.ads.taku

import com.anythink.core.api.ATAdInfo
import com.evbetor.ugnix.ads.AdValueTrace

internal class FeedClickedAction(
    private val provider: TakuAdProvider,
    private val trace: AdValueTrace,
    private val info: ATAdInfo?,
) : () -> Unit {

    override fun invoke() = provider.emit(trace, "click", info)
}

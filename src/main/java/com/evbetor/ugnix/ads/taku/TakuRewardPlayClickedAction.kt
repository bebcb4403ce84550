/*
 * When a click arrives and cleanup has not run, it tells the completion that a task started and
 * logs "click" with the ad info. It then forwards AdShowState.Clicked to the full-screen callback.
 */
package com.evbetor.ugnix.ads.taku

import com.anythink.core.api.ATAdInfo
import com.evbetor.ugnix.ads.AdShowState
import com.evbetor.ugnix.ads.AdValueTrace
import com.evbetor.ugnix.ads.RewardCompletion
import kotlin.jvm.internal.Lambda
import kotlin.jvm.internal.Ref.BooleanRef

internal class TakuRewardPlayClickedAction(
    private val cleaned: BooleanRef,
    private val completion: RewardCompletion,
    private val provider: TakuAdProvider,
    private val trace: AdValueTrace,
    private val info: ATAdInfo?,
    private val uiReleased: BooleanRef
) : Lambda<Unit>(0), () -> Unit {
    override fun invoke() {
        if (cleaned.element) return
        completion.taskStarted()
        provider.emit(trace, "click", info)
        // The forward is skipped once uiReleased is set, and also when fullCallback is null.
        if (!uiReleased.element) provider.fullCallback?.invoke(AdShowState.Clicked)
    }
}

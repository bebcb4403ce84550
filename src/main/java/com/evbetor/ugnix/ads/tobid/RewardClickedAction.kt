/*
 * Handles a reward ad click: it marks the task as started, emits a click event and forwards
 * Clicked to the show callback.
 */
package com.evbetor.ugnix.ads.tobid

import com.windmill.sdk.models.AdInfo
import com.evbetor.ugnix.ads.AdShowState
import com.evbetor.ugnix.ads.AdValueTrace
import com.evbetor.ugnix.ads.RewardCompletion

import kotlin.jvm.internal.Ref

internal class RewardClickedAction(
    private val cleaned: Ref.BooleanRef,
    private val completion: RewardCompletion,
    private val provider: ToBidAdProvider,
    private val trace: AdValueTrace?,
    private val info: AdInfo?,
    private val uiReleased: Ref.BooleanRef,
) : () -> Unit {
    override fun invoke() {
        // Clicks after cleanup are ignored entirely.
        if (cleaned.element) return
        completion.taskStarted()
        provider.emit(trace, "click", info)
        // Once the UI is released, the show callback is skipped, but the task start and event
        // above still happen.
        if (!uiReleased.element) provider.fullCallback?.invoke(AdShowState.Clicked)
    }
}

/*
 * Reacts to a click on the ad's video bar while the session is open. It marks a task start in
 * completion and emits a "click" value event. It reports AdShowState.Clicked only while the UI is
 * unfinished and the provider still exists.
 */
package com.evbetor.ugnix.ads.bytedance

import com.evbetor.ugnix.ads.AdShowState
import com.evbetor.ugnix.ads.AdValueTrace
import com.evbetor.ugnix.ads.RewardCompletion
import com.evbetor.ugnix.ads.RewardEcpmObservation

import java.util.LinkedHashMap

import kotlin.jvm.internal.Ref

internal class ShowRewardAdVideoBarClick(
    private val closed: Ref.BooleanRef,
    private val completion: RewardCompletion,
    private val uiFinished: Ref.BooleanRef,
    private val provider: ByteDanceAdProvider,
    private val onShowStateChanged: (AdShowState) -> Unit,
    private val valueTrace: AdValueTrace?,
    private val ecpmObservation: Ref.ObjectRef<RewardEcpmObservation?>,
    private val displayMetadata: LinkedHashMap<String, String?>,
) : () -> Unit {
    override fun invoke() {
        // A click after a close is ignored, so neither completion nor the trace sees it.
        if (!closed.element) {
            completion.taskStarted()
            emit(
                valueTrace,
                ecpmObservation,
                displayMetadata,
                "click",
            )
            // With the UI finished or the provider destroyed, only the state callback is skipped.
            if (!uiFinished.element && !provider.destroyed) {
                onShowStateChanged(AdShowState.Clicked)
            }
        }
    }
}

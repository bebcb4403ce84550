/*
 * When playback ends and cleanup has not run, marks the video complete on the completion tracker
 * and emits "video_complete" with this callback's ad info.
 */
package com.evbetor.ugnix.ads.tobid

import com.windmill.sdk.models.AdInfo
import com.evbetor.ugnix.ads.AdValueTrace
import com.evbetor.ugnix.ads.RewardCompletion
import kotlin.jvm.internal.Ref

internal class RewardPlayEndAction(
    private val cleaned: Ref.BooleanRef,
    private val completion: RewardCompletion,
    private val provider: ToBidAdProvider,
    private val trace: AdValueTrace?,
    private val info: AdInfo?,
) : () -> Unit {
    override fun invoke() {
        if (!cleaned.element) {
            completion.videoComplete()
            provider.emit(trace, "video_complete", info)
        }
    }
}

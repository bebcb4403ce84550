/*
 * Marks the video complete on the completion and logs "video_complete" with the ad info. It does
 * nothing after cleanup.
 */
package com.evbetor.ugnix.ads.taku

import com.anythink.core.api.ATAdInfo
import com.evbetor.ugnix.ads.AdValueTrace
import com.evbetor.ugnix.ads.RewardCompletion
import kotlin.jvm.internal.Lambda
import kotlin.jvm.internal.Ref.BooleanRef

internal class TakuRewardPlayEndAction(
    private val cleaned: BooleanRef,
    private val completion: RewardCompletion,
    private val provider: TakuAdProvider,
    private val trace: AdValueTrace,
    private val info: ATAdInfo?
) : Lambda<Unit>(0), () -> Unit {
    override fun invoke() {
        // This check stops a completion that arrives after cleanup from reaching the completion
        // object.
        if (cleaned.element) return
        completion.videoComplete()
        provider.emit(trace, "video_complete", info)
    }
}

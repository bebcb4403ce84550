/*
 * Records in the load journal an ad source that failed while loading, tagged with the load
 * request-type label.
 */
package com.evbetor.ugnix.ads.tobid

import com.windmill.sdk.WindMillError
import com.windmill.sdk.models.AdInfo

import kotlin.jvm.internal.Ref

internal class RewardLoadFailedAction(
    private val cleaned: Ref.BooleanRef,
    private val loadFinished: Ref.BooleanRef,
    private val loadJournal: ToBidLoadJournal,
    private val info: AdInfo?,
    private val error: WindMillError?,
) : () -> Unit {
    override fun invoke() {
        // Late failures after cleanup or a finished load are not journaled.
        if (cleaned.element || loadFinished.element) return
        loadJournal.failed(
            windmillNetwork = info?.networkName,
            placementId = info?.networkPlacementId,
            adType = info?.adType,
            requestType = "加载",
            error = error,
        )
    }
}

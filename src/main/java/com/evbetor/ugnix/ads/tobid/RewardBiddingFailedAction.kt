/*
 * Records in the load journal an ad source that failed during bidding, tagged with the bidding
 * request-type label.
 */
package com.evbetor.ugnix.ads.tobid

import com.windmill.sdk.WindMillError
import com.windmill.sdk.models.AdInfo

import kotlin.jvm.internal.Ref

internal class RewardBiddingFailedAction(
    private val cleaned: Ref.BooleanRef,
    private val loadFinished: Ref.BooleanRef,
    private val loadJournal: ToBidLoadJournal,
    private val info: AdInfo?,
    private val error: WindMillError?,
) : () -> Unit {
    override fun invoke() {
        // A failure that arrives after cleanup or after the load finished is dropped. A null info
        // leaves the network, placement and ad type null.
        if (cleaned.element || loadFinished.element) return
        loadJournal.failed(
            windmillNetwork = info?.networkName,
            placementId = info?.networkPlacementId,
            adType = info?.adType,
            requestType = "竞价",
            error = error,
        )
    }
}

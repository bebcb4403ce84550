/*
 * Listens to per-source status for a reward load and reacts only to bidding and load failures.
 * Each failure is wrapped with the shared cleaned and loadFinished flags and the journal, then
 * passed to provider.main. The four start and success callbacks return Unit and do nothing.
 */
package com.evbetor.ugnix.ads.tobid

import com.windmill.sdk.WMAdSourceStatusListener
import com.windmill.sdk.WindMillError
import com.windmill.sdk.models.AdInfo

import kotlin.jvm.internal.Ref

internal class RewardSourceStatusListener(
    private val provider: ToBidAdProvider,
    private val cleaned: Ref.BooleanRef,
    private val loadFinished: Ref.BooleanRef,
    private val loadJournal: ToBidLoadJournal,
) : WMAdSourceStatusListener {
    override fun onAdSourceBiddingStart(info: AdInfo?) = Unit

    override fun onAdSourceBiddingSuccess(info: AdInfo?) = Unit

    /**
     * Bidding and load failures share the same guard flags and differ only in the action class,
     * and so in its request-type label.
     */
    override fun onAdSourceBiddingFailed(info: AdInfo?, error: WindMillError?) {
        provider.main(RewardBiddingFailedAction(cleaned, loadFinished, loadJournal, info, error))
    }

    override fun onAdSourceLoadStart(info: AdInfo?) = Unit

    override fun onAdSourceLoadSuccess(info: AdInfo?) = Unit

    override fun onAdSourceLoadFailed(info: AdInfo?, error: WindMillError?) {
        provider.main(RewardLoadFailedAction(cleaned, loadFinished, loadJournal, info, error))
    }
}

/*
 * Gets a prepared reward and pairs it with an ad result, showing an ad only when the session is
 * not yet verified. Preparation goes through the model's preparation cache and ad display goes
 * through the loading request. The reward source decides which of the model's counters or ids get
 * updated.
 */
package com.evbetor.ugnix.ui.screens.engagement

import android.app.Activity
import com.evbetor.ugnix.ads.QuizAdResult
import com.evbetor.ugnix.ads.RewardAdLoading
import com.evbetor.ugnix.data.model.QuizReward

internal class WatchAdRequest(
    private val model: QuizViewModel,
    private val activity: Activity,
    private val source: QuizRewardSource,
    private val known: QuizReward?,
) {
    suspend operator fun invoke(
        request: RewardAdLoading.Request,
    ): Pair<QuizViewModel.PendingReward, QuizAdResult> = try {
        // The key is built from the activity, the source and the known reward, and
        // NextPreparedReward::invoke is passed in as the producer.
        val next = model.preparation.take(
            model.preparationKey(activity, source, known),
            NextPreparedReward(
                model,
                activity,
                source,
                known,
            )::invoke,
        )
        // This is set once preparation succeeds and before any ad runs, so the id stays set even
        // if the ad later fails.
        if (source == QuizRewardSource.ANSWERS) model.attemptedAnswerId = next.reward.id
        // An already verified session needs no ad to be shown.
        val result = if (next.session.verified) QuizAdResult.Completed else request.show(
            next.session.sessionId,
            ShowAdStep(
                model,
                activity,
                next,
            )::invoke,
        )
        next to result
    } finally {
        // Because this is in a finally block, a flying attempt is counted even when preparation or
        // the ad throws.
        if (source == QuizRewardSource.FLYING) model.flyingAttempt++
    }
}

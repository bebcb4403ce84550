/*
 * Holds the activity, the reward source and an optional known reward, so that preparing the next
 * pending reward becomes a suspend call with no arguments.
 */
package com.evbetor.ugnix.ui.screens.engagement

import android.app.Activity
import com.evbetor.ugnix.data.model.QuizReward

internal class NextPreparedReward(
    private val model: QuizViewModel,
    private val activity: Activity,
    private val source: QuizRewardSource,
    private val known: QuizReward?,
) {
    /**
     * WatchAdRequest passes this as the producer function reference to preparation.take.
     */
    suspend operator fun invoke(): QuizViewModel.PendingReward {
        return model.createPreparedReward(
            activity,
            source,
            known,
        )
    }
}

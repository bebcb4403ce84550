/*
 * Cancels a reward by its id through the model's API and returns the quiz state that the API sends
 * back.
 */
package com.evbetor.ugnix.ui.screens.engagement

import com.evbetor.ugnix.data.model.QuizReward
import com.evbetor.ugnix.data.model.QuizRewardRequest
import com.evbetor.ugnix.data.model.QuizState

private class CancelRewardUpdate(
    private val model: QuizViewModel,
    private val reward: QuizReward,
) {
    suspend operator fun invoke(): QuizState = model.api.cancelQuizReward(QuizRewardRequest(reward.id))
}

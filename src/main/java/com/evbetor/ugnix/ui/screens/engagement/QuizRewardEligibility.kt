/*
 * Yields the state's reward only when its kind is "quiz" and three or more answers are correct,
 * else null.
 */
package com.evbetor.ugnix.ui.screens.engagement

import com.evbetor.ugnix.data.model.QuizReward
import com.evbetor.ugnix.data.model.QuizState

fun earnedAnswerReward(state: QuizState?): QuizReward? {
    val reward = state?.reward ?: return null
    if (reward.kind != "quiz" || state.correctCount < 3) return null
    return reward
}

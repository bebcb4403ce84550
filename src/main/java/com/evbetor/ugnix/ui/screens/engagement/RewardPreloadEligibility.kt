/*
 * These checks choose reward work worth starting: a quiz round whose reward can still be reached,
 * or the newest visible unclaimed packet.
 */
package com.evbetor.ugnix.ui.screens.engagement

import com.evbetor.ugnix.data.model.QuizState
import com.evbetor.ugnix.data.model.RedPacketMessage

/**
 * Example: with correctToReward 5, correctCount 3 and remainingQuestions 2, the round qualifies
 * because 3+2 ≥ 5. With intentEnabled it also needs 3 ≥ 4, so it fails. A blank roundId returns
 * null.
 */
internal fun quizPreloadOpportunity(state: QuizState?, intentEnabled: Boolean = false): String? = state
    ?.takeIf { quiz ->
        quiz.question != null && quiz.reward == null && !quiz.exhausted
            && quiz.correctCount > 0
            && quiz.correctCount < quiz.correctToReward
            && quiz.correctCount + quiz.remainingQuestions >= quiz.correctToReward
            && (!intentEnabled || quiz.correctCount >= (quiz.correctToReward - 1).coerceAtLeast(1))
    }
    ?.roundId
    ?.takeIf(String::isNotBlank)

/**
 * Keys are scanned from the end, so the last matching visible key wins.
 */
internal fun visibleRewardPacketId(
    messages: List<RedPacketMessage>, visibleKeys: List<String>,
): String? = visibleKeys.asReversed().firstOrNull { id ->
    messages.any { it.id == id && it.type == "packet" && !it.claimed }
}

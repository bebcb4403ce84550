/*
 * Holds one snapshot of a daily quiz: the current question and progress counts, reward details,
 * and daily claim limits, whose defaults allow one claim with none used.
 */
package com.evbetor.ugnix.data.model

data class QuizState(
    val date: String,
    val resetAt: Long,
    val roundId: String?,
    val question: QuizQuestion?,
    val questionNumber: Int,
    val questionCount: Int,
    val correctCount: Int,
    val correctToReward: Int,
    val remainingQuestions: Int,
    val exhausted: Boolean,
    val reward: QuizReward?,
    val flyingAvailable: Boolean,
    val dailyAvailable: Boolean = true,
    val dailyClaimLimit: Int = 1,
    val dailyClaimedCount: Int = 0,
    val dailyRemainingClaims: Int = 1,
    val dailyPendingRewardId: String? = null,
    val rewardPreview: PersonalRewardPreview? = null,
)

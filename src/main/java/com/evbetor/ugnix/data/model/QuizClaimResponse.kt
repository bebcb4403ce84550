package com.evbetor.ugnix.data.model

/** 领取结果。 */
data class QuizClaimResponse(
    val coins: Int,
    val baseCoins: Int,
    val multiplier: Int,
    val state: QuizState
)

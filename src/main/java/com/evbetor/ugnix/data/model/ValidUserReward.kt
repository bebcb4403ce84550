/*
 * Records one reward for a user, with profile details, amount and time.
 */
package com.evbetor.ugnix.data.model

data class ValidUserReward(
    val userId: String,
    val nickname: String,
    val avatar: String,
    val rewardAmount: Int,
    val rewardedAt: Long
)

/*
 * Holds the reward id and coin count; alreadyClaimed is false unless set.
 */
package com.evbetor.ugnix.data.model

data class NewcomerRewardResult(
    val rewardId: String,
    val coins: Int,
    val alreadyClaimed: Boolean = false,
)

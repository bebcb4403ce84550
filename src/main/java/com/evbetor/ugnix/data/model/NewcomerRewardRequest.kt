/*
 * Carries the one required reward id when asking for a newcomer reward.
 */
package com.evbetor.ugnix.data.model

data class NewcomerRewardRequest(
    val rewardId: String,
)

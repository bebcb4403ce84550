/*
 * Describes a newcomer coin offer; by default it is hidden, with no reward id and zero coins.
 */
package com.evbetor.ugnix.data.model

data class NewcomerOffer(
    val show: Boolean = false,
    val rewardId: String? = null,
    val coins: Int = 0,
    val expiresAt: Long = 0L,
)

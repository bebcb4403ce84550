/*
 * Immutable chat entry record; text, claimed and claimedCoins have defaults, so constructors may
 * omit them.
 */
package com.evbetor.ugnix.data.model

data class RedPacketMessage(
    val id: String,
    val type: String,
    val nickname: String,
    val avatar: Int,
    val side: String,
    val createdAt: Long,
    val text: String? = null,
    val claimed: Boolean = false,
    val claimedCoins: Int? = null
)

/*
 * Describes one invited user with invite time, reward and withdrawn totals, validity and status.
 */
package com.evbetor.ugnix.data.model

data class InviteRecord(
    val id: String,
    val userId: String,
    val nickname: String,
    val avatar: String,
    val invitedAt: Long,
    val totalReward: Int,
    val withdrawnAmount: Int,
    val isValid: Boolean,
    val status: String
)

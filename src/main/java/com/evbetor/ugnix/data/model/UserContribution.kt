/*
 * Pairs a user's id, nickname and avatar with an integer totalAmount.
 */
package com.evbetor.ugnix.data.model

data class UserContribution(
    val userId: String,
    val nickname: String,
    val avatar: String,
    val totalAmount: Int
)

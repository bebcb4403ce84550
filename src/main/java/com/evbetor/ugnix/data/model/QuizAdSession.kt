/*
 * Holds one ad session: its two ids, expiry time and verified flag.
 */
package com.evbetor.ugnix.data.model

data class QuizAdSession(
    val sessionId: String,
    val rewardId: String,
    val expiresAt: Long,
    val verified: Boolean
)

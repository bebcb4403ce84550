/*
 * Describes a check-in ad session with an expiry time; verified starts as false unless set.
 */
package com.evbetor.ugnix.data.model

data class CheckinAdSession(
    val sessionId: String,
    val target: String,
    val expiresAt: Long,
    val verified: Boolean = false
)

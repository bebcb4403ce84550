/*
 * Pairs a session token with an expiry time held as a Long.
 */
package com.evbetor.ugnix.ads

data class AdObservationSession(
    val token: String,
    val expiresAt: Long,
)

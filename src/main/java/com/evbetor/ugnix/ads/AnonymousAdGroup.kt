package com.evbetor.ugnix.ads

/**
 * Visible only in this file; token, expiry and claim fields start unset and are mutable.
 */
private data class AnonymousAdGroup(
    val id: String,
    val createdAt: Long,
    var token: String? = null,
    var expiresAt: Long = 0L,
    var claimedBy: String? = null,
    var claimed: Boolean = false
)

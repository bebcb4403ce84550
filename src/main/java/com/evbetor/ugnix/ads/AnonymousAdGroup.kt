package com.evbetor.ugnix.ads

/**
 * Token, expiry and claim fields start unset and are mutable.
 */
internal data class AnonymousAdGroup(
    val id: String,
    val createdAt: Long,
    var token: String? = null,
    var expiresAt: Long = 0L,
    var claimedBy: String? = null,
    var claimed: Boolean = false
)

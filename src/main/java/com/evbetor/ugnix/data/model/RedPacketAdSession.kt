/*
 * Ad session for one packet, with expiry and verification flags.
 */
package com.evbetor.ugnix.data.model

data class RedPacketAdSession(
    val packetId: String,
    val sessionId: String,
    val expiresAt: Long,
    val verified: Boolean,
    val awaitingVerification: Boolean = false,
) {
    /**
     * True only when neither flag is set.
     */
    val requiresAdPlayback: Boolean
        get() = !verified && !awaitingVerification
}

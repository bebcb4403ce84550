/*
 * Names one packet; three optional identifiers default to null when omitted.
 */
package com.evbetor.ugnix.data.model

data class RedPacketSessionRequest(
    val packetId: String,
    val previewId: String? = null,
    val retrySessionId: String? = null,
    val preparedSessionId: String? = null
)

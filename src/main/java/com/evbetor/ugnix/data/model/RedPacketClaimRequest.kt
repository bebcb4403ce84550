/*
 * Pairs a packet ID with an ad session ID to claim that packet.
 */
package com.evbetor.ugnix.data.model

data class RedPacketClaimRequest(
    val packetId: String,
    val sessionId: String,
)

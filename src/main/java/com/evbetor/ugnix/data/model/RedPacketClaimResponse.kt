/*
 * Claim result with coins, an already-claimed flag and a RedPacketConfig feed.
 */
package com.evbetor.ugnix.data.model

data class RedPacketClaimResponse(
    val packetId: String,
    val coins: Int,
    val alreadyClaimed: Boolean,
    val feed: RedPacketConfig,
)

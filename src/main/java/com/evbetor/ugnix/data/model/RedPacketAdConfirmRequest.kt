package com.evbetor.ugnix.data.model

/**
 * Confirms the daily red packet earned through the ad session with this id.
 */
data class RedPacketAdConfirmRequest(
    val sessionId: String,
)

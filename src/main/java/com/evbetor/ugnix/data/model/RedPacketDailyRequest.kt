/*
 * Holds pending session IDs, empty by default, for a daily request.
 */
package com.evbetor.ugnix.data.model

data class RedPacketDailyRequest(
    val pendingSessionIds: List<String> = emptyList(),
)

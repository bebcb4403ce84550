/*
 * Holds the packet id and the coin amount for one red packet celebration.
 */
package com.evbetor.ugnix.ui.screens.engagement

data class RedPacketCelebration(
    val packetId: String,
    val coins: Int,
)

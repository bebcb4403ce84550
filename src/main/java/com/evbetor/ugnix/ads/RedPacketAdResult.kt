/*
 * Outcomes of showing a red-packet reward ad; only Failed carries a message.
 */
package com.evbetor.ugnix.ads

sealed class RedPacketAdResult {
    object Completed : RedPacketAdResult()
    object AwaitingVerification : RedPacketAdResult()
    object Closed : RedPacketAdResult()
    object Unavailable : RedPacketAdResult()
    data class Failed(val message: String) : RedPacketAdResult()
}

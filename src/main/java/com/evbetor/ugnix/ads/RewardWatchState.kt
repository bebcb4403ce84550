/*
 * Holds a server clock reading and when the next ad watch is allowed.
 */
package com.evbetor.ugnix.ads

data class RewardWatchState(
    val serverNow: Long = 0L,
    val nextWatchAt: Long = 0L,
)

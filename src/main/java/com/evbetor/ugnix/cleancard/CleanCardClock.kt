/*
 * Tracks server time by adding the elapsed-realtime progress since the last check to the checked
 * server timestamp, then measures the time left until expiry.
 */
package com.evbetor.ugnix.cleancard

class CleanCardClock(
    private val serverAt: Long,
    private val checkedElapsed: Long,
    private val expiresAt: Long,
) {
    // Server time derived from the elapsed-realtime offset since the last check; 0 when unknown.
    fun serverNowMillis(nowElapsed: Long): Long =
        if (nowElapsed >= checkedElapsed && serverAt > 0L) {
            serverAt + nowElapsed - checkedElapsed
        } else {
            0L
        }

    /**
     * Example: expiresAt 10000 and server now 7000 give 3000; an expiry already past, or an
     * unknown server time, gives 0, so active() returns false.
     */
    fun remaining(nowElapsed: Long): Long =
        serverNowMillis(nowElapsed)
            .takeIf { it > 0L }
            ?.let { (expiresAt - it).coerceAtLeast(0L) }
            ?: 0L

    fun active(nowElapsed: Long): Boolean = remaining(nowElapsed) > 0L
}

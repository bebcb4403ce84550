/*
 * Turns server-sent order limits into an availability decision at a given server time. It resets
 * the cancel count once resetAt has passed and rounds the cooldown up to whole seconds.
 */
package com.evbetor.ugnix.cleancard

data class CleanCardOrderLimits(
    val minIntervalSeconds: Int,
    val dailyCancelLimit: Int,
    val cancelledToday: Int,
    val remainingCancels: Int,
    val resetAt: String,
    val nextOrderAt: String?,
    val reason: String?,
) {
    fun availability(serverNow: Long): CleanCardOrderAvailability {
        val cancelledToday =
            if (serverNow >= instantMillis(resetAt)) {
                0
            } else {
                cancelledToday
            }
        val nextOrderAt = instantMillis(nextOrderAt)
        // Example: nextOrderAt 2500 ms after serverNow gives waitSeconds 3. A missing or
        // unparseable time parses as 0, which gives no cooldown.
        val cooldown = (nextOrderAt - serverNow).coerceAtLeast(0)
        return CleanCardOrderAvailability(
            waitSeconds = (cooldown + 999) / 1000,
            cancelledToday = cancelledToday,
            dailyCancelLimit = dailyCancelLimit,
            reason =
                when {
                    cancelledToday >= dailyCancelLimit -> "DAILY_CANCEL_LIMIT"
                    cooldown > 0 -> "ORDER_COOLDOWN"
                    else -> null
                },
        )
    }
}

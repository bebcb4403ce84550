package com.evbetor.ugnix.ads

/**
 * Converts raw elapsed time into reward-relevant time.
 *
 * Foreground expiry accrues only while playback may be visible. The task
 * deadline continues across lifecycle pauses.
 */
class RewardDecisionBudget(private val now: () -> Long, private val taskDeadline: Long) {
    private var activeAt = now()
    private var foreground = true
    private var remaining: Long? = null
    private fun consume() {
        val value = now()
        // Only foreground time is deducted. A backwards clock step deducts nothing, the balance
        // never drops below zero, and it stays null until beginRetention.
        if (foreground) remaining = remaining?.minus((value - activeAt).coerceAtLeast(0L))?.coerceAtLeast(0L)
        activeAt = value
    }
    fun setForeground(value: Boolean) { consume(); foreground = value }
    /**
     * Only the first call sets the retention window; later calls just settle the elapsed time.
     */
    fun beginRetention(millis: Long) { consume(); if (remaining == null) remaining = millis.coerceAtLeast(0L) }
    /**
     * Before retention starts, or while in the background, only the task deadline bounds the
     * delay.
     */
    fun delayUntilExpiry(): Long { consume(); return minOf((taskDeadline - now()).coerceAtLeast(0L), if (foreground) remaining ?: Long.MAX_VALUE else Long.MAX_VALUE) }
}

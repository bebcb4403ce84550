/*
 * Records the current page and ad events to work out how long an interstitial must wait. Callers
 * report page entries, quiz actions, closes, load failures and receipt closes on one shared clock.
 * delayMillis returns the remaining wait, or Long.MAX_VALUE on pages not listed there.
 */
package com.evbetor.ugnix.ads

class InterstitialPolicy {
    var intervalMillis = 120_000L
    var quizIdleMillis = 30_000L
    private var page: String? = null
    private var enteredAt = 0L
    private var lastQuizAction = 0L
    private var closedAt: Long? = null
    private var retryAt = 0L
    private var receiptBufferUntil = 0L
    fun enter(value: String?, now: Long) {
        // Re-entering the same page keeps its original entry time.
        if (page == value) return
        page = value
        enteredAt = now
        if (isQuiz) lastQuizAction = now
    }
    fun quizAction(now: Long) { lastQuizAction = now }
    fun closed(now: Long) { closedAt = now }
    fun failed(now: Long) { retryAt = now + 30_000L }
    fun receiptClosed(now: Long) { receiptBufferUntil = now + 30_000 }
    val isQuiz get() = page == "quiz" || page == "main/1"
    fun delayMillis(now: Long): Long {
        if (page !in setOf("red_packet", "main/0", "quiz", "main/1")) return Long.MAX_VALUE
        // Intervals below two minutes are raised to 120_000.
        val interval = intervalMillis.coerceAtLeast(120_000L)
        // Earliest moment allowed by every pending constraint
        val absolute = maxOf(
            enteredAt + 3_000L,
            closedAt?.plus(interval) ?: 0L,
            if (isQuiz) lastQuizAction + quizIdleMillis else 0L,
            retryAt,
            receiptBufferUntil,
        )
        // For example, closed at 10_000 and queried at 50_000 with the other limits passed gives
        // 130_000 - 50_000 = 80_000, and past deadlines give 0.
        return (absolute - now).coerceAtLeast(0L)
    }
}

/*
 * Records a per-placement time before which loading should wait, after failures with certain error
 * codes. Deadlines are read and cleared under the instance lock.
 */
package com.evbetor.ugnix.ads.tobid

class ToBidLoadBackoff(private val now: () -> Long) {
    private val deadlines = LinkedHashMap<String, Long>()
    @Synchronized
    fun remainingMillis(placement: String) = ((deadlines[placement] ?: 0L) - now()).coerceAtLeast(0L)
    @Synchronized
    fun failed(placement: String, code: Int?) {
        // Only the listed codes set a wait. Any other code, or null, returns without touching the
        // map, so an older deadline stays.
        val backoff = when (code) {
            800061, 800072 -> 30_000L
            800030, 800031, 800100, 800110, 800120, 800170 -> 15_000L
            else -> return
        }
        deadlines[placement] = now() + backoff
        // The cap is 32 entries. Re-putting an existing key keeps its insertion position, so the
        // entry inserted earliest is the one dropped.
        if (deadlines.size > 32) deadlines.remove(deadlines.keys.first())
    }
    @Synchronized
    fun succeeded(placement: String) = deadlines.remove(placement).let {}
}

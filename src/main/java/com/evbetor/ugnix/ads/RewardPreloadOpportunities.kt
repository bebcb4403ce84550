/*
 * Gates preload starts so that each non-blank key succeeds at most once, and successful starts are
 * spaced by at least the minimum interval.
 */
package com.evbetor.ugnix.ads

import java.util.LinkedHashSet

class RewardPreloadOpportunities(private val now: () -> Long) {
  private val attempted = LinkedHashSet<String>()
  private var lastStartedAt: Long? = null

  fun tryStart(key: String, minimumIntervalMillis: Long = 0L): Boolean {
    if (key.isBlank() || attempted.contains(key)) return false
    val current = now()
    val last = lastStartedAt
    if (last != null && current - last < minimumIntervalMillis) return false
    attempted += key
    // Only the 128 most recent keys are kept, so an evicted key can start again.
    if (attempted.size > 128) attempted.remove(attempted.first())
    lastStartedAt = current
    return true
  }
}

/*
 * Keeps at most one preloaded value bound to a session, user and device; replacing, expiring,
 * mismatching or clearing it passes the value to dispose. take hands the value to the caller
 * instead of disposing it.
 */
package com.evbetor.ugnix.ads

class RewardPreloadCache<T>(
  private val now: () -> Long,
  private val dispose: (T) -> Unit,
) {
  data class Entry<T>(
    val sessionId: String,
    val userId: String,
    val deviceId: String,
    val expiresAt: Long,
    val value: T,
  )

  private var entry: Entry<T>? = null

  /**
   * Skips the expiry and identity checks and leaves the entry in place.
   */
  fun peekForRelease(): Entry<T>? = entry

  fun put(next: Entry<T>) {
    clear()
    entry = next
  }

  fun peek(userId: String?, deviceId: String): Entry<T>? {
    val current = entry ?: return null
    val currentTime = now()
    if (
      currentTime >= current.expiresAt ||
      current.userId != userId ||
      current.deviceId != deviceId
    ) {
      clear()
      return null
    }
    return current
  }

  fun take(sessionId: String, userId: String?, deviceId: String): T? {
    val current = peek(userId, deviceId) ?: return null
    if (current.sessionId != sessionId) {
      clear()
      return null
    }
    // Set directly, not through clear, so the value handed to the caller is not disposed.
    entry = null
    return current.value
  }

  fun discard(sessionId: String) {
    if (entry?.sessionId == sessionId) clear()
  }

  fun clear() {
    val old = entry
    entry = null
    old?.let { dispose(it.value) }
  }
}

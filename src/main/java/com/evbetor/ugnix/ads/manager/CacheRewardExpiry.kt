package com.evbetor.ugnix.ads.manager

import android.os.SystemClock
import kotlinx.coroutines.delay

internal suspend fun cacheRewardExpiry(
    expireAt: Long,
    manager: AdManager,
    cached: AdManager.PreparedReward,
    key: String
) {
    // Waits at least 1 ms, so an expiry already in the past still suspends once before checking.
    delay((expireAt - SystemClock.elapsedRealtime()).coerceAtLeast(1L))
    // Only discard if the cache still holds this exact prepared reward
    val entry = manager.rewardPreload.peekForRelease()
    if (entry?.value === cached) {
        manager.rewardPreload.discard(key)
    }
}

package com.evbetor.ugnix.ads.manager

import android.os.SystemClock

/**
 * Counts from boot, including sleep, so wall-clock changes never shift it.
 */
internal object ElapsedRealtimeClock : () -> Long {
    override fun invoke(): Long = SystemClock.elapsedRealtime()
}

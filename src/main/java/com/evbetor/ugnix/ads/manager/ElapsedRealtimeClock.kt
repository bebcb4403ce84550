/*
 * Supplies SystemClock.elapsedRealtime, milliseconds since boot including deep sleep, as a () ->
 * Long clock.
 */
package com.evbetor.ugnix.ads.manager

import android.os.SystemClock

internal object ElapsedRealtimeClock : () -> Long {
    override fun invoke(): Long = SystemClock.elapsedRealtime()
}

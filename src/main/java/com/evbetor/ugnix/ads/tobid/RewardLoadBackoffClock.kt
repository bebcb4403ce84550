/*
 * Supplies milliseconds since boot, including deep sleep, as a clock function.
 */
package com.evbetor.ugnix.ads.tobid

import android.os.SystemClock

private object RewardLoadBackoffClock : () -> Long {
    override fun invoke(): Long = SystemClock.elapsedRealtime()
}

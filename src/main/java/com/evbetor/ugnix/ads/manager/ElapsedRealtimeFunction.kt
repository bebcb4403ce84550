/*
 * Wraps SystemClock.elapsedRealtime as a function returning milliseconds since boot.
 */
package com.evbetor.ugnix.ads.manager

import android.os.SystemClock

private object ElapsedRealtimeFunction : () -> Long {
    override fun invoke(): Long = SystemClock.elapsedRealtime()
}

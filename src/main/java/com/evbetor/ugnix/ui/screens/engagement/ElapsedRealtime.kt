/*
 * Gives SystemClock.elapsedRealtime, the milliseconds since boot, as a plain () -> Long function.
 */
package com.evbetor.ugnix.ui.screens.engagement

import android.os.SystemClock

private object ElapsedRealtime : () -> Long {
    override fun invoke(): Long = SystemClock.elapsedRealtime()
}

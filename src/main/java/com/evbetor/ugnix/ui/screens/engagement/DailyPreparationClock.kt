/*
 * Supplies milliseconds since boot, including deep sleep, as a function value.
 */
package com.evbetor.ugnix.ui.screens.engagement

import android.os.SystemClock

internal object DailyPreparationClock : () -> Long {
    override fun invoke(): Long = SystemClock.elapsedRealtime()
}

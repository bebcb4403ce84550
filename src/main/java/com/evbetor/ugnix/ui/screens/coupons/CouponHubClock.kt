/*
 * Returns the current wall-clock time in epoch milliseconds on each call.
 */
package com.evbetor.ugnix.ui.screens.coupons

internal object CouponHubClock : () -> Long {
    override fun invoke(): Long = System.currentTimeMillis()
}

/*
 * Turns a paid order into a purchase event only if it succeeded after enabling and within the last
 * day.
 */
package com.evbetor.ugnix.analytics

import com.evbetor.ugnix.cleancard.CleanCardOrder
import com.evbetor.ugnix.cleancard.instantMillis
import java.math.BigDecimal

internal data class SolarPurchase(
    val orderId: String,
    val orderNo: String,
    val name: String,
    val amountFen: Int,
    val durationDays: Int,
    val paidAt: Long,
) {
    /**
     * Converts fen to yuan by shifting the decimal two places, so 1999 fen gives 19.99.
     */
    val amountYuan: Double get() = BigDecimal.valueOf(amountFen.toLong(), 2).toDouble()

    companion object {
        // One day in milliseconds, 86,400,000.
        const val MAX_AGE_MS = 24L * 60L * 60L * 1_000L
        fun from(order: CleanCardOrder, enabledSince: Long, now: Long): SolarPurchase? {
            val paid = instantMillis(order.paidAt)
            // An enabledSince of zero or less rejects every order.
            return if (
                order.state == "SUCCESS" &&
                enabledSince > 0 &&
                paid >= enabledSince &&
                now - paid in 0..MAX_AGE_MS &&
                order.amountFen > 0 &&
                order.durationDays > 0 &&
                order.id.isNotBlank() &&
                order.orderNo.isNotBlank()
            ) SolarPurchase(order.id, order.orderNo, order.packageName, order.amountFen, order.durationDays, paid)
            else null
        }
    }
}

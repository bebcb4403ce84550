/*
 * Turns a paid order into a purchase record and its event parameter map. from accepts only recent
 * successful orders paid after the enable time.
 */
package com.evbetor.ugnix.analytics

import com.evbetor.ugnix.cleancard.CleanCardOrder
import com.evbetor.ugnix.cleancard.instantMillis
import java.math.BigDecimal

internal data class OceanEnginePurchase(
    val orderId: String,
    val orderNo: String,
    val name: String,
    val amountFen: Int,
    val durationDays: Int,
    val paidAt: Long
) {
    fun parameters(): Map<String, Any> = mapOf(
        "order_id" to orderNo,
        "content_type" to "membership",
        "content_id" to "clean_card_${durationDays}d",
        "content_name" to name,
        "content_num" to 1,
        "payment_channel" to "wechat",
        "currency" to "CNY",
        "is_success" to true,
        "amount_fen" to amountFen,
        "amount_yuan" to BigDecimal.valueOf(amountFen.toLong(), 2).toPlainString(),
        "duration_days" to durationDays
    )

    companion object {
        const val EVENT = "clean_card_purchase"
        // 24 h is 86,400,000 ms.
        const val MAX_AGE_MS = 24L * 60L * 60L * 1_000L

        fun from(order: CleanCardOrder, enabledSince: Long, now: Long): OceanEnginePurchase? {
            val paidAt = instantMillis(order.paidAt)
            // paidAt must be at or after enabledSince and at most 24 h before now. A paidAt in the
            // future makes now - paidAt negative, so it is rejected too.
            if (order.state != "SUCCESS" || enabledSince <= 0L || paidAt < enabledSince ||
                now - paidAt !in 0..MAX_AGE_MS || order.amountFen <= 0 || order.durationDays <= 0 ||
                order.id.isBlank() || order.orderNo.isBlank()
            ) return null
            // The order's packageName becomes the event's content name.
            return OceanEnginePurchase(
                order.id, order.orderNo, order.packageName, order.amountFen, order.durationDays, paidAt
            )
        }
    }
}

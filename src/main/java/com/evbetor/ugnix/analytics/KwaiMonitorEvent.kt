/*
 * Models one reportable event; purchase() builds a "pay" event from a successful, positive-amount
 * order paid after reporting was enabled, and receipt() keys it by appId, account, kind and id.
 */
package com.evbetor.ugnix.analytics

import com.evbetor.ugnix.cleancard.CleanCardOrder
import com.evbetor.ugnix.cleancard.instantMillis

data class KwaiMonitorEvent(
    val account: String,
    val kind: String,
    val id: String,
    val occurredAt: Long,
    val amountFen: Int = 0
) {
    fun receipt(appId: String): String = "$appId:$account:$kind:$id"

    companion object {
        const val MAX_AGE_MS = 86_400_000L

        fun purchase(
            order: CleanCardOrder,
            account: String,
            enabledSince: Long,
            now: Long
        ): KwaiMonitorEvent? {
            val paidAt = instantMillis(order.paidAt)
            // A paid time later than now also returns null, since now minus paidAt must lie
            // between 0 and one day.
            if (order.state != "SUCCESS" ||
                order.amountFen <= 0 ||
                order.id.isBlank() ||
                enabledSince <= 0 ||
                paidAt < enabledSince ||
                now - paidAt !in 0..MAX_AGE_MS
            ) return null
            return KwaiMonitorEvent(account, "pay", order.id, paidAt, order.amountFen)
        }
    }
}

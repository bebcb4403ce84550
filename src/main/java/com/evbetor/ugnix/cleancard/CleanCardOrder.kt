/*
 * One card purchase order, with money in fen, timestamps as text, and a pending flag derived from
 * its state.
 */
package com.evbetor.ugnix.cleancard

data class CleanCardOrder(
    val id: String,
    val orderNo: String,
    val packageName: String,
    val amountFen: Int,
    val durationDays: Int,
    val state: String,
    val paidAt: String?,
    val createdAt: String,
    val expiresAt: String,
    val grantStartAt: String?,
    val grantEndAt: String?,
    val cancelledAt: String? = null,
) {
    /**
     * Any state outside the five listed, unrecognised ones included, counts as pending.
     */
    val pending: Boolean
        get() = state !in setOf("SUCCESS", "CLOSED", "REVOKED", "PAYERROR", "REFUND")

}

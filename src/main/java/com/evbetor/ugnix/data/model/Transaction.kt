package com.evbetor.ugnix.data.model

/**
 * One row of the coin ledger from api/user/transactions. The amount is signed: income is
 * positive, spending negative.
 */
data class Transaction(
    val id: String,
    val type: String,
    val amount: Int,
    val description: String? = null,
    val createdAt: String,
)

package com.evbetor.ugnix.data.model

/**
 * Ledger summary from api/user/transaction-summary: the rows and how many there are in total.
 */
data class TransactionResponse(
    val transactions: List<Transaction> = emptyList(),
    val total: Int = 0,
)

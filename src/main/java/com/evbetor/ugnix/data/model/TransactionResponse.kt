package com.evbetor.ugnix.data.model

/**
 * Ledger summary from api/user/transaction-summary: the coin earnings and the withdrawals, the two
 * tabs of the transaction screen.
 */
data class TransactionResponse(
    val earnings: List<EarningRecord> = emptyList(),
    val withdrawals: List<WithdrawRecord> = emptyList(),
)

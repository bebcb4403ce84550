/*
 * Withdrawal request body; alipayQrUrl defaults to empty, both expected amounts to null.
 */
package com.evbetor.ugnix.data.model

data class WalletWithdrawalRequest(
    val amount: Int,
    val realName: String,
    val type: String,
    val requestId: String,
    val alipayQrUrl: String = "",
    val expectedActualAmount: Int? = null,
    val expectedCoinCost: Int? = null,
)

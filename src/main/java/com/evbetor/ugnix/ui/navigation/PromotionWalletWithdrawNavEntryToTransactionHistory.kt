/*
 * Navigates to the TransactionHistory route, applying TransactionHistoryNavigateOptions to the
 * builder so the destination launches single-top.
 */
package com.evbetor.ugnix.ui.navigation

import androidx.navigation.NavHostController

internal class PromotionWalletWithdrawNavEntryToTransactionHistory(
    private val navController: NavHostController,
) : () -> Unit {
    override fun invoke() {
        navController.navigate(Screen.TransactionHistory.route, TransactionHistoryNavigateOptions)
    }
}

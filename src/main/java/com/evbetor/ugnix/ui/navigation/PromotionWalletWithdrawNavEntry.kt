/*
 * Composes PromotionWalletWithdrawScreen and supplies two callbacks built from the same
 * controller: one pops back, the other opens the transaction history.
 */
package com.evbetor.ugnix.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.evbetor.ugnix.ui.screens.promotion.PromotionWalletWithdrawScreen

internal class PromotionWalletWithdrawNavEntry(
    private val navController: NavHostController,
) : @Composable (AnimatedContentScope, NavBackStackEntry) -> Unit {
    @Composable
    override fun invoke(scope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
        PromotionWalletWithdrawScreen(
            onBack = PromotionWalletWithdrawNavEntryPopBack(navController),
            onNavigateToTransactions = PromotionWalletWithdrawNavEntryToTransactionHistory(navController),
        )
    }
}

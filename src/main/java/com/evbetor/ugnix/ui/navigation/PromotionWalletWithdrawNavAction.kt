/*
 * Callback that navigates the held controller to the promotion-wallet-withdraw route, with options
 * from PromotionWalletWithdrawNavOptions.
 */
package com.evbetor.ugnix.ui.navigation

import androidx.navigation.NavHostController

internal class PromotionWalletWithdrawNavAction(private val navController: NavHostController) : () -> Unit {
    override fun invoke() {
        navController.navigate(Screen.PromotionWalletWithdraw.route, PromotionWalletWithdrawNavOptions)
    }
}

/*
 * Maps the withdraw action to the PromotionWalletWithdraw route, pushed with default navigation
 * options.
 */
package com.evbetor.ugnix.ui.navigation

import androidx.navigation.NavHostController

internal class InviteNavEntryToWithdraw(
    private val navController: NavHostController,
) : () -> Unit {
    override fun invoke() {
        navController.navigate(Screen.PromotionWalletWithdraw.route)
    }
}

/*
 * Pops the top back-stack entry through the stored controller, discarding whether the pop
 * succeeded.
 */
package com.evbetor.ugnix.ui.navigation

import androidx.navigation.NavHostController

internal class PromotionWalletWithdrawNavEntryPopBack(
    private val navController: NavHostController,
) : () -> Unit {
    override fun invoke() {
        navController.popBackStack()
    }
}

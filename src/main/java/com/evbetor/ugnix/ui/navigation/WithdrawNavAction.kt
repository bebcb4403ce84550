/*
 * Callback that navigates the held controller to the withdraw route with WithdrawNavOptions
 * applied.
 */
package com.evbetor.ugnix.ui.navigation

import androidx.navigation.NavHostController

internal class WithdrawNavAction(private val navController: NavHostController) : () -> Unit {
    override fun invoke() {
        navController.navigate(Screen.Withdraw.route, WithdrawNavOptions)
    }
}

/*
 * Callback that navigates the held controller to the transaction route, with options from
 * TransactionNavOptions.
 */
package com.evbetor.ugnix.ui.navigation

import androidx.navigation.NavHostController

internal class TransactionNavAction(private val navController: NavHostController) : () -> Unit {
    override fun invoke() {
        navController.navigate(Screen.Transaction.route, TransactionNavOptions)
    }
}

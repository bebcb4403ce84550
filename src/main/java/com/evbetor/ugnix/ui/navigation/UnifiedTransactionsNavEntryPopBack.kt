/*
 * Back callback for the transactions destination; invoking it pops the top entry from the
 * controller.
 */
package com.evbetor.ugnix.ui.navigation

import androidx.navigation.NavHostController

internal class UnifiedTransactionsNavEntryPopBack(
    private val navController: NavHostController,
) : () -> Unit {
    override fun invoke() {
        navController.popBackStack()
    }
}

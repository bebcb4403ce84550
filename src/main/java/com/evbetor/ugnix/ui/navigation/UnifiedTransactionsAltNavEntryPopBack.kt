/*
 * Pops one entry off the stored controller's back stack; the Boolean result of popBackStack is
 * dropped.
 */
package com.evbetor.ugnix.ui.navigation

import androidx.navigation.NavHostController

internal class UnifiedTransactionsAltNavEntryPopBack(
    private val navController: NavHostController,
) : () -> Unit {
    override fun invoke() {
        navController.popBackStack()
    }
}

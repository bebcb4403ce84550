/*
 * Back action for the invite destination: pops one entry off the controller's back stack.
 */
package com.evbetor.ugnix.ui.navigation

import androidx.navigation.NavHostController

internal class InviteNavEntryPopBack(
    private val navController: NavHostController,
) : () -> Unit {
    override fun invoke() {
        navController.popBackStack()
    }
}

package com.evbetor.ugnix.ui.navigation

import androidx.navigation.NavHostController

/**
 * The help center's back action: pops it off the stack, back to the page that opened it.
 */
internal class AppNavHelpCenterBack(
    private val navController: NavHostController,
) : () -> Unit {

    override fun invoke() {
        navController.popBackStack()
    }
}

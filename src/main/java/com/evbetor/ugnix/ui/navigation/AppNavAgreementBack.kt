/*
 * Back action for the user agreement screen that pops the top back stack entry.
 */
package com.evbetor.ugnix.ui.navigation

import androidx.navigation.NavHostController

internal class AppNavAgreementBack(
    private val navController: NavHostController,
) : () -> Unit {

    override fun invoke() {
        navController.popBackStack()
    }
}

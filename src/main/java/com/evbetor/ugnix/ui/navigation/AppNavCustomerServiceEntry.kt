/*
 * Click action that navigates to the customer service route, leaving every navigation option at
 * its default.
 */
package com.evbetor.ugnix.ui.navigation

import androidx.navigation.NavHostController

internal class AppNavCustomerServiceEntry(
    private val navController: NavHostController,
) : () -> Unit {

    override fun invoke() {
        navController.navigate(Screen.CustomerService.route, AppNavEmptyOptions)
    }
}

/*
 * Callback that navigates to the income route with no options builder, so defaults apply.
 */
package com.evbetor.ugnix.ui.navigation

import androidx.navigation.NavHostController

internal class MyIncomeNavAction(private val navController: NavHostController) : () -> Unit {
    override fun invoke() {
        navController.navigate(Screen.MyIncome.route)
    }
}

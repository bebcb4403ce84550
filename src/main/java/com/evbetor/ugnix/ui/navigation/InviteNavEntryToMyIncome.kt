/*
 * Pushes the MyIncome route with default navigation options, leaving the invite screen below it.
 */
package com.evbetor.ugnix.ui.navigation

import androidx.navigation.NavHostController

internal class InviteNavEntryToMyIncome(
    private val navController: NavHostController,
) : () -> Unit {
    override fun invoke() {
        navController.navigate(Screen.MyIncome.route)
    }
}

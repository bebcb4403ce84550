/*
 * Callback that navigates to the help-center route; passing no options builder keeps the defaults.
 */
package com.evbetor.ugnix.ui.navigation

import androidx.navigation.NavHostController

internal class HelpCenterNavAction(private val navController: NavHostController) : () -> Unit {
    override fun invoke() {
        navController.navigate(Screen.HelpCenter.route)
    }
}

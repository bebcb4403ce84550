/*
 * Callback that navigates the held controller to the settings route, using SettingsNavOptions.
 */
package com.evbetor.ugnix.ui.navigation

import androidx.navigation.NavHostController

internal class SettingsNavAction(private val navController: NavHostController) : () -> Unit {
    override fun invoke() {
        navController.navigate(Screen.Settings.route, SettingsNavOptions)
    }
}

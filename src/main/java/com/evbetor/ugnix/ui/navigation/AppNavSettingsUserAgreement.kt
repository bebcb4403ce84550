/*
 * Settings action that navigates to the user agreement route, leaving every navigation option at
 * its default.
 */
package com.evbetor.ugnix.ui.navigation

import androidx.navigation.NavHostController

internal class AppNavSettingsUserAgreement(
    private val navController: NavHostController,
) : () -> Unit {

    override fun invoke() {
        navController.navigate(Screen.UserAgreement.route)
    }
}

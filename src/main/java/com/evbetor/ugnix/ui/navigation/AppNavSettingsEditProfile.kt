/*
 * Settings action that navigates to the edit profile route, leaving every navigation option at its
 * default.
 */
package com.evbetor.ugnix.ui.navigation

import androidx.navigation.NavHostController

internal class AppNavSettingsEditProfile(
    private val navController: NavHostController,
) : () -> Unit {

    override fun invoke() {
        navController.navigate(Screen.EditProfile.route)
    }
}

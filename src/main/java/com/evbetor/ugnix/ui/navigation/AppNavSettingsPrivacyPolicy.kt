/*
 * Settings action that navigates to the privacy policy route, leaving every navigation option at
 * its default.
 */
package com.evbetor.ugnix.ui.navigation

import androidx.navigation.NavHostController

internal class AppNavSettingsPrivacyPolicy(
    private val navController: NavHostController,
) : () -> Unit {

    override fun invoke() {
        navController.navigate(Screen.PrivacyPolicy.route)
    }
}

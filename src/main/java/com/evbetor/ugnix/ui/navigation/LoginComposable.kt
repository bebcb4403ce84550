/*
 * Hosts the login destination: it requests notification permission, passes the invite counter to
 * the login screen and turns the screen's callbacks into navigation.
 */
package com.evbetor.ugnix.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.evbetor.ugnix.notifications.NotificationPermissionPrompt
import com.evbetor.ugnix.ui.screens.login.LoginScreen

internal class LoginComposable(
    private val inviteTick: State<Int>,
    private val navController: NavHostController,
) {

    @Composable
    fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        // Placed before the login screen so the prompt runs on each composition of this
        // destination.
        NotificationPermissionPrompt(enabled = true)
        // Reading inviteTick.value here subscribes this composable, so a change to the counter
        // recomposes the login screen with the new version.
        LoginScreen(
            inviteVersion = inviteTick.value,
            onLoginSuccess = {
                // Clear the whole back stack so the login screen can't be returned to
                navController.navigate(Screen.Main.route) {
                    popUpTo(navController.graph.id) { inclusive = true }
                }
            },
            onOpenUserAgreement = {
                navController.navigate(Screen.UserAgreement.route)
            },
            onOpenPrivacyPolicy = {
                navController.navigate(Screen.PrivacyPolicy.route)
            }
        )
    }
}

/*
 * Shows the login screen for one destination, building three navigation callbacks from the held
 * controller and passing the current invite tick as well.
 */
package com.evbetor.ugnix.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.evbetor.ugnix.ui.screens.login.LoginScreen

@Suppress("FunctionName")
internal class AppNavGraphContent2(private val inviteTickState: State<Int>, private val navController: NavHostController) {

    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        // Reading the State value inside the composable subscribes this scope to it, so each
        // change of the invite tick recomposes the screen and hands LoginScreen the new number.
        val inviteTick = this.inviteTickState.value
        LoginScreen(onLoginSuccess = AppNavGraphAction2_1( this.navController ), navigateToRegister = AppNavGraphAction2_2( this.navController ), onGuestLoginSuccess = AppNavGraphAction2_3( this.navController ), inviteTick = inviteTick)
    }

}

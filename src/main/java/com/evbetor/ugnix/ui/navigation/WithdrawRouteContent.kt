/*
 * Shows WithdrawScreen and hands it the controller itself, unlike other routes, which pass
 * prebuilt callbacks.
 */
package com.evbetor.ugnix.ui.navigation

import androidx.compose.runtime.Composable
import androidx.navigation.NavHostController
import com.evbetor.ugnix.ui.screens.profile.WithdrawScreen

@Composable
fun WithdrawRouteContent(navController: NavHostController) {
    WithdrawScreen(navController = navController)
}

/*
 * Shows DrawAdScreen for its route, and its back action pops the navigation back stack.
 */
package com.evbetor.ugnix.ui.navigation

import androidx.compose.runtime.Composable
import androidx.navigation.NavHostController
import com.evbetor.ugnix.ui.screens.video.DrawAdScreen

@Composable
fun DrawAdRouteContent(navController: NavHostController) {
    DrawAdScreen(
        onBack = PopBackStackAction(navController)
    )
}

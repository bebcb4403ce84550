/*
 * Wraps the Duomi screen as an invokable navigation destination that keeps the host's controller
 * and gives the screen a back action built from it.
 */
package com.evbetor.ugnix.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.evbetor.ugnix.ui.screens.duomi.DuomiScreen

class DuomiRouteContent(
    private val navController: NavHostController,
) {
    @Composable
    operator fun invoke(
        animatedContentScope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry,
    ) {
        // Popping the back stack returns to whichever destination opened Duomi, such as the red
        // packet screen.
        DuomiScreen(onBack = { navController.popBackStack() })
    }
}

/*
 * Binds the level screen to a navigation destination; its back callback pops the top back-stack
 * entry from the controller given at construction.
 */
package com.evbetor.ugnix.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.evbetor.ugnix.ui.screens.promotion.MyLevelScreen

internal class MyLevelComposable(
    private val navController: NavHostController,
) {

    @Composable
    fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        MyLevelScreen(
            onBack = { navController.popBackStack() }
        )
    }
}

/*
 * Renders DrawAdScreen as a navigation destination, building a new back callback from the stored
 * NavHostController on each composition; the animation scope and back-stack entry parameters are
 * accepted but unused.
 */
package com.evbetor.ugnix.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.evbetor.ugnix.ui.screens.video.DrawAdScreen

internal class DrawAdNavEntry(
    private val navController: NavHostController,
) : @Composable (AnimatedContentScope, NavBackStackEntry) -> Unit {
    @Composable
    override fun invoke(scope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
        DrawAdScreen(
            onBack = DrawAdNavEntryPopBack(navController),
        )
    }
}

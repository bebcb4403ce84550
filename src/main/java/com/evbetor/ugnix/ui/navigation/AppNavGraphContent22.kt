/*
 * Shows the level screen for one destination, with a back click callback built from the held
 * controller.
 */
package com.evbetor.ugnix.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.evbetor.ugnix.ui.screens.promotion.MyLevelScreen

@Suppress("FunctionName")
@JvmInline
internal value class AppNavGraphContent22(private val navController: NavHostController) {

    /**
     * The scope and entry parameters go unused, so the screen receives no arguments from the
     * route.
     */
    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        MyLevelScreen(onBackClick = AppNavGraphAction22_1( this.navController ))
    }

}

/*
 * Composes WithdrawScreen and hands it the NavHostController itself instead of callbacks, so any
 * navigation the screen does goes through that controller rather than through classes built here.
 */
package com.evbetor.ugnix.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.evbetor.ugnix.ui.screens.profile.WithdrawScreen

internal class WithdrawNavEntry(
    private val navController: NavHostController,
) : @Composable (AnimatedContentScope, NavBackStackEntry) -> Unit {
    @Composable
    override fun invoke(scope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
        WithdrawScreen(navController = navController)
    }
}

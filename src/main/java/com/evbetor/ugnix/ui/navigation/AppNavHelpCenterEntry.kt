/*
 * Renders the help center screen as the content of a navigation destination. Its back handler is
 * an AppNavHelpCenterBack built from the same navigation controller.
 */
package com.evbetor.ugnix.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.evbetor.ugnix.ui.screens.help.HelpCenterScreen

internal class AppNavHelpCenterEntry(
    private val navController: NavHostController,
) : (AnimatedContentScope, NavBackStackEntry, Composer, Int) -> Unit {

    override fun invoke(
        it: AnimatedContentScope,
        backStackEntry: NavBackStackEntry,
        composer: Composer,
        tr: Int,
    ) {
        // Each time the lambda runs it builds a new back handler object. The incoming change flags
        // tr are not forwarded, and 0 is passed instead.
        val content: @Composable () -> Unit = { HelpCenterScreen(onBack = AppNavHelpCenterBack(navController)) }
        // A compiled composable lambda takes the composer and change flags as its arguments
        @Suppress("UNCHECKED_CAST")
        (content as (Composer, Int) -> Unit)(composer, 0)
    }
}

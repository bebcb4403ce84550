/*
 * Composes UnifiedTransactionsScreen with a back callback that pops the stack; apart from using
 * its own pop class, it matches UnifiedTransactionsNavEntry, so both registrations show the same
 * screen.
 */
package com.evbetor.ugnix.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.evbetor.ugnix.ui.screens.promotion.UnifiedTransactionsScreen

internal class UnifiedTransactionsAltNavEntry(
    private val navController: NavHostController,
) : @Composable (AnimatedContentScope, NavBackStackEntry) -> Unit {
    @Composable
    override fun invoke(scope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
        UnifiedTransactionsScreen(
            onBack = UnifiedTransactionsAltNavEntryPopBack(navController),
        )
    }
}

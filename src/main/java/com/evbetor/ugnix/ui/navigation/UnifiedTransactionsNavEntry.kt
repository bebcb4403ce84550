/*
 * Composes UnifiedTransactionsScreen as a destination and wires its back action to a pop through
 * the stored controller; neither the animation scope nor the back-stack entry is consulted, so the
 * screen gets no arguments.
 */
package com.evbetor.ugnix.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.evbetor.ugnix.ui.screens.promotion.UnifiedTransactionsScreen

internal class UnifiedTransactionsNavEntry(
    private val navController: NavHostController,
) : @Composable (AnimatedContentScope, NavBackStackEntry) -> Unit {
    @Composable
    override fun invoke(scope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
        UnifiedTransactionsScreen(
            onBack = UnifiedTransactionsNavEntryPopBack(navController),
        )
    }
}

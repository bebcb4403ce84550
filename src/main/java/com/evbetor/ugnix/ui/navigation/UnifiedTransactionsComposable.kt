/*
 * Shows the unified transactions screen as a navigation destination and hands it a back callback
 * that pops the current entry from the injected navigation controller's stack.
 */
package com.evbetor.ugnix.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.evbetor.ugnix.ui.screens.promotion.UnifiedTransactionsScreen

internal class UnifiedTransactionsComposable(
    private val navController: NavHostController,
) {

    @Composable
    fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        UnifiedTransactionsScreen(
            onBack = { navController.popBackStack() }
        )
    }
}

/*
 * Shows UnifiedTransactionsScreen with no initialTab, so the screen's own parameter default
 * applies, and back pops the stack.
 */
package com.evbetor.ugnix.ui.navigation

import androidx.compose.runtime.Composable
import androidx.navigation.NavHostController
import com.evbetor.ugnix.ui.screens.promotion.UnifiedTransactionsScreen

@Composable
fun UnifiedTransactionsRouteContent(navController: NavHostController) {
    UnifiedTransactionsScreen(
        onBack = PopBackStackAction(navController)
    )
}

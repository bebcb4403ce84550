/*
 * Shows UnifiedTransactionsScreen, opening it on the tab given by the entry's integer "tab"
 * argument.
 */
package com.evbetor.ugnix.ui.navigation

import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.evbetor.ugnix.ui.screens.promotion.UnifiedTransactionsScreen

@Composable
fun TransactionsRouteContent(navController: NavHostController, backStackEntry: NavBackStackEntry) {
    // A null arguments bundle gives tab 0, while a "?tab=2" route opens tab 2.
    UnifiedTransactionsScreen(
        onBack = PopBackStackAction(navController),
        initialTab = backStackEntry.arguments?.getInt("tab") ?: 0
    )
}

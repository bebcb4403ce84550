/*
 * Renders the customer service screen as a navigation destination, and wires the screen's back
 * action to pop the current entry off the shared controller's stack.
 */
package com.evbetor.ugnix.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.evbetor.ugnix.ui.screens.customer.CustomerServiceScreen

internal class CustomerServiceComposable(
    private val navController: NavHostController,
) {

    @Composable
    fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        CustomerServiceScreen(onBack = { navController.popBackStack() })
    }
}

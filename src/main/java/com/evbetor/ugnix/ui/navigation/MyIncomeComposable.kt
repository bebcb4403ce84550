/*
 * Binds the income screen to a navigation destination, passing a back callback that pops the top
 * entry from the controller given at construction.
 */
package com.evbetor.ugnix.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.evbetor.ugnix.ui.screens.promotion.MyIncomeScreen

internal class MyIncomeComposable(
    private val navController: NavHostController,
) {

    @Composable
    fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        MyIncomeScreen(
            onBack = { navController.popBackStack() }
        )
    }
}

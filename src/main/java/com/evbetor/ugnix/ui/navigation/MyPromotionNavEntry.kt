/*
 * Composes MyPromotionScreen for its route and gives it a back callback that pops the back stack
 * through the stored controller; the animation scope and back-stack entry are ignored, so no route
 * arguments are read.
 */
package com.evbetor.ugnix.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.evbetor.ugnix.ui.screens.promotion.MyPromotionScreen

internal class MyPromotionNavEntry(
    private val navController: NavHostController,
) : @Composable (AnimatedContentScope, NavBackStackEntry) -> Unit {
    @Composable
    override fun invoke(scope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
        MyPromotionScreen(
            onBack = MyPromotionNavEntryPopBack(navController),
        )
    }
}

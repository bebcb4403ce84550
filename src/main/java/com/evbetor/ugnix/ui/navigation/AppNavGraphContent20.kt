/*
 * Shows the promotion screen for one destination, with a back click callback built from the held
 * controller.
 */
package com.evbetor.ugnix.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.evbetor.ugnix.ui.screens.promotion.MyPromotionScreen

@Suppress("FunctionName")
@JvmInline
internal value class AppNavGraphContent20(private val navController: NavHostController) {

    /**
     * Neither the animation scope nor the back stack entry is used, so no route arguments reach
     * the screen.
     */
    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        MyPromotionScreen(onBackClick = AppNavGraphAction20_1( this.navController ))
    }

}

/*
 * Shows the promotion wallet withdraw screen for one destination and builds its back and history
 * click callbacks from the held NavHostController.
 */
package com.evbetor.ugnix.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.evbetor.ugnix.ui.screens.promotion.PromotionWalletWithdrawScreen

@Suppress("FunctionName")
@JvmInline
internal value class AppNavGraphContent19(private val navController: NavHostController) {

    /**
     * The animation scope and back stack entry are not read, so this screen gets no route
     * arguments.
     */
    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        PromotionWalletWithdrawScreen(onBackClick = AppNavGraphAction19_1( this.navController ), onHistoryClick = AppNavGraphAction19_2( this.navController ))
    }

}

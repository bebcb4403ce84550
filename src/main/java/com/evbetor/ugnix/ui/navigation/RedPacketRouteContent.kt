/*
 * Shows a page interstitial keyed by this route, then the red packet screen, whose three actions
 * each navigate onward through the held controller.
 */
package com.evbetor.ugnix.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.evbetor.ugnix.ui.components.PageInterstitial
import com.evbetor.ugnix.ui.screens.engagement.RedPacketScreen

class RedPacketRouteContent(
    private val navController: NavHostController,
) {
    @Composable
    operator fun invoke(
        animatedContentScope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry,
    ) {
        // The key is the route string itself, so renaming the route also changes this key.
        PageInterstitial(pageKey = Screen.RedPacket.route)
        RedPacketScreen(
            onCheckin = {
                navController.navigate(Screen.Checkin.route) { launchSingleTop = true }
            },
            onXianwan = { navController.openXianwan() },
            onDuomi = { navController.openDuomi() },
        )
    }
}

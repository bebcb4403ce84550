/*
 * Hosts InviteScreenNew as a full destination, wiring its back action to a pop and its withdraw,
 * promotion and income actions to pushes of the matching routes.
 */
package com.evbetor.ugnix.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.evbetor.ugnix.ui.screens.invite.InviteScreenNew

internal class InviteNavEntry(
    private val navController: NavHostController,
) : @Composable (AnimatedContentScope, NavBackStackEntry) -> Unit {
    @Composable
    override fun invoke(scope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
        // The controller is also passed in directly, so the screen can navigate on its own beyond
        // these four callbacks; isEmbedded is fixed to false here.
        InviteScreenNew(
            navController = navController,
            onBack = InviteNavEntryPopBack(navController),
            onWithdraw = InviteNavEntryToWithdraw(navController),
            onMyPromotion = InviteNavEntryToMyPromotion(navController),
            onMyIncome = InviteNavEntryToMyIncome(navController),
            isEmbedded = false,
        )
    }
}

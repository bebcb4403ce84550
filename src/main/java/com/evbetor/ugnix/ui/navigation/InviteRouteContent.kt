/*
 * Hosts InviteScreenNew as a standalone route. Each button callback comes from the shared action
 * factories: back pops the stack, and withdraw, promotion and income each push their own route.
 */
package com.evbetor.ugnix.ui.navigation

import androidx.compose.runtime.Composable
import androidx.navigation.NavHostController
import com.evbetor.ugnix.ui.screens.invite.InviteScreenNew

@Composable
fun InviteRouteContent(navController: NavHostController) {
    InviteScreenNew(
        navController = navController,
        onBack = PopBackStackAction(navController),
        onNavigateToWithdraw = NavigateToWithdrawAction(navController),
        onNavigateToMyPromotion = NavigateToMyPromotionAction(navController),
        onNavigateToMyIncome = NavigateToMyIncomeAction(navController),
        isTabPage = false
    )
}

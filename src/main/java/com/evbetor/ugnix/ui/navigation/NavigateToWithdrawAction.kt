/*
 * Builds a callback that navigates to PromotionWalletWithdraw with no options, so repeated calls
 * stack copies.
 */
package com.evbetor.ugnix.ui.navigation

import androidx.navigation.NavHostController

internal fun NavigateToWithdrawAction(navController: NavHostController): () -> Unit = {
    navController.navigate(Screen.PromotionWalletWithdraw.route)
}

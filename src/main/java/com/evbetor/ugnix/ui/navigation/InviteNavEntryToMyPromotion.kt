/*
 * Pushes the MyPromotion route with default options; popping that destination returns to the
 * caller.
 */
package com.evbetor.ugnix.ui.navigation

import androidx.navigation.NavHostController

internal class InviteNavEntryToMyPromotion(
    private val navController: NavHostController,
) : () -> Unit {
    override fun invoke() {
        navController.navigate(Screen.MyPromotion.route)
    }
}

/*
 * Callback that navigates the held controller to the promotion route, applying
 * MyPromotionNavOptions to that navigation.
 */
package com.evbetor.ugnix.ui.navigation

import androidx.navigation.NavHostController

internal class MyPromotionNavAction(private val navController: NavHostController) : () -> Unit {
    override fun invoke() {
        navController.navigate(Screen.MyPromotion.route, MyPromotionNavOptions)
    }
}

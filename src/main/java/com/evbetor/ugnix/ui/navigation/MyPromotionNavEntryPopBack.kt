/*
 * Pops the current top entry off the stored controller's back stack when invoked.
 */
package com.evbetor.ugnix.ui.navigation

import androidx.navigation.NavHostController

internal class MyPromotionNavEntryPopBack(
    private val navController: NavHostController,
) : () -> Unit {
    override fun invoke() {
        navController.popBackStack()
    }
}

/*
 * Pops the current destination off the controller's back stack, ignoring the returned success
 * flag.
 */
package com.evbetor.ugnix.ui.navigation

import androidx.navigation.NavHostController

internal class DrawAdNavEntryPopBack(
    private val navController: NavHostController,
) : () -> Unit {
    override fun invoke() {
        navController.popBackStack()
    }
}

/*
 * Click handler that calls navigateUp on the given controller and ignores its Boolean result.
 */
package com.evbetor.ugnix.ui.screens.withdraw

import androidx.navigation.NavController

internal class NavigateUpAction(
    private val navController: NavController,
) : () -> Unit {
    override operator fun invoke() {
        navController.navigateUp()
    }
}

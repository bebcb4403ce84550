/*
 * Click handler that calls navigateUp on navController and ignores its Boolean result.
 */
package com.evbetor.ugnix.ui.screens.message

import androidx.navigation.NavController

internal class NavigateUpOnClick(
    private val navController: NavController,
) : () -> Unit {
    override fun invoke() {
        navController.navigateUp()
    }
}

/*
 * A reusable no-argument callback that pops the top back-stack entry when invoked.
 */
package com.evbetor.ugnix.ui.navigation

import androidx.navigation.NavHostController

internal class PopBackAction(
    private val navController: NavHostController,
) : () -> Unit {

    override fun invoke() {
        navController.popBackStack()
    }
}

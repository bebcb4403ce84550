/*
 * Click callback that pops the current destination off the given NavController's back stack.
 */
package com.evbetor.ugnix.ui.screens.profile

import androidx.navigation.NavController

internal class PopBackStackClick(private val navController: NavController) : () -> Unit {
    override fun invoke() {
        navController.popBackStack()
    }
}

/*
 * Callback that navigates to the level route without an options builder, so defaults apply.
 */
package com.evbetor.ugnix.ui.navigation

import androidx.navigation.NavHostController

internal class MyLevelNavAction(private val navController: NavHostController) : () -> Unit {
    override fun invoke() {
        navController.navigate(Screen.MyLevel.route)
    }
}

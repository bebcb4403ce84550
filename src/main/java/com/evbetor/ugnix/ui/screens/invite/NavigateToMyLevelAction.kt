/*
 * Click handler that navigates the given NavController to the MyLevel screen's route.
 */
package com.evbetor.ugnix.ui.screens.invite

import androidx.navigation.NavController
import com.evbetor.ugnix.ui.navigation.Screen

internal class NavigateToMyLevelAction(
    private val navController: NavController,
) : () -> Unit {
    override fun invoke() {
        navController.navigate(Screen.MyLevel.route)
    }
}

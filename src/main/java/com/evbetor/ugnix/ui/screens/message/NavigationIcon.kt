/*
 * Top-bar navigation icon: an icon button whose click navigates up through navController.
 */
package com.evbetor.ugnix.ui.screens.message

import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.navigation.NavController

internal class NavigationIcon(
    private val navController: NavController,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // A fresh NavigateUpOnClick is built on each recomposition; it holds only navController.
        IconButton(
            onClick = NavigateUpOnClick(navController),
            content = `ComposableSingletons$MessageListScreenKt`.`lambda-2`
        )
    }
}

/*
 * Composable back button for the withdraw screen: an IconButton whose click pops the navigation
 * back stack through PopBackStackClick.
 */
package com.evbetor.ugnix.ui.screens.profile

import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.navigation.NavController

internal class WithdrawBackButton(private val navController: NavController) : @Composable (() -> Unit) {
    @Composable
    override fun invoke() {
        IconButton(onClick = PopBackStackClick(navController), content = `ComposableSingletons$WithdrawScreenKt`.`lambda-2`)
    }
}

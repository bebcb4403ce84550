/*
 * Draws an icon button that pops the navigation back stack one level through NavigateUpAction,
 * using the shared back-icon content.
 */
package com.evbetor.ugnix.ui.screens.withdraw

import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.navigation.NavController

internal class BackIconButton(
    private val navController: NavController,
) {
    @Composable
    operator fun invoke() {
        IconButton(onClick = NavigateUpAction(navController), content = ComposableSingletonsWithdrawRecordsScreenKt.backIconContent)
    }
}

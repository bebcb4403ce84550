/*
 * Row-scoped text button that opens the withdraw records screen through WithdrawRecordsNavClick,
 * which launches it single-top so repeated taps do not stack copies.
 */
package com.evbetor.ugnix.ui.screens.profile

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.navigation.NavController

internal class WithdrawRecordsAction(private val navController: NavController) {
    @Composable
    fun RowScope.Content() {
        TextButton(
            onClick = WithdrawRecordsNavClick(navController),
            content = `ComposableSingletons$WithdrawScreenKt`.`lambda-3`,
        )
    }
}

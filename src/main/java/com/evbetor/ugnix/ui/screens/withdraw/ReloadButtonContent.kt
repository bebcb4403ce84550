/*
 * Row content that places a refresh button, which reloads the records through ReloadAction.
 */
package com.evbetor.ugnix.ui.screens.withdraw

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State

internal class ReloadButtonContent(
    private val viewModel: WithdrawRecordsViewModel,
    private val isLoading: State<Boolean>,
) {
    @Composable
    operator fun RowScope.invoke() {
        // Disabled while isLoading is true, so a reload cannot start while a load is already
        // running.
        TextButton(onClick = ReloadAction(viewModel), enabled = !readIsLoading(isLoading), content = ComposableSingletonsWithdrawRecordsScreenKt.refreshButtonContent)
    }
}

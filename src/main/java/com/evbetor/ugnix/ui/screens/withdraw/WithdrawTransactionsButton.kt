/*
 * Defined as a RowScope extension, so it can only be called inside a row scope; it draws a text
 * button that calls onNavigateToTransactions on tap.
 */
package com.evbetor.ugnix.ui.screens.withdraw

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable

@Composable
internal fun RowScope.WithdrawTransactionsButton(
    onNavigateToTransactions: () -> Unit
) {
    TextButton(
        onClick = onNavigateToTransactions,
        content = {
            Text(text = "提现记录")
        }
    )
}

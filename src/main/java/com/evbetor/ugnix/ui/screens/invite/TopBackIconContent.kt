/*
 * Builds the top bar's navigation icon. It shows a back arrow button that calls onNavigateBack
 * only when showBackButton is true.
 */
package com.evbetor.ugnix.ui.screens.invite

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable

internal class TopBackIconContent(
    private val showBackButton: Boolean,
    private val onNavigateBack: () -> Unit,
) {
    @Composable
    operator fun invoke() {
        // When the flag is false, nothing is emitted, so the slot stays empty.
        if (showBackButton) {
            IconButton(onClick = onNavigateBack, content = { Icon(Icons.Default.ArrowBack, contentDescription = "返回") })
        }
    }
}

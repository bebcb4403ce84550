/*
 * Draws an arrow-back icon button that calls onBack directly on click; the content description
 * gives screen readers a label for the icon.
 */
package com.evbetor.ugnix.ui.screens.withdraw

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable

@Composable
internal fun WithdrawBackButton(onBack: () -> Unit) {
    IconButton(
        onClick = onBack,
        content = {
            Icon(Icons.Default.ArrowBack, contentDescription = "返回")
        }
    )
}

/*
 * Shows an icon button with the help center back icon that calls onBack when tapped.
 */
package com.evbetor.ugnix.ui.screens.help

import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable

@Composable
private fun HelpCenterBackButton(onBack: () -> Unit) {
    IconButton(
        onClick = onBack,
        content = { HelpCenterBackIcon() },
    )
}

/*
 * Renders the back-arrow button for the promotion screen's top bar and calls onNavigateBack when
 * it is tapped.
 */
package com.evbetor.ugnix.ui.screens.promotion

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable

@Composable
internal fun MyPromotionTopBarAction(onNavigateBack: () -> Unit) {
    IconButton(onClick = onNavigateBack) {
                // The content description gives screen readers a label for this icon-only button.
                Icon(
                    Icons.Default.ArrowBack,
                    contentDescription = "返回",
                )
            }
}

/*
 * Builds the account section of the settings screen as a composable block. It shows two tappable
 * rows, user agreement then privacy policy, separated by a light divider inset 16dp on each side.
 */
package com.evbetor.ugnix.ui.screens.settings

import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Description
import androidx.compose.material.icons.filled.Lock
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

/**
 * Returns a lambda rather than drawing the rows itself, so the caller places the block. Each
 * navigation callback goes unchanged to its row's onClick.
 */
@Composable
internal fun accountSettingItems(
    onNavigateToUserAgreement: () -> Unit,
    onNavigateToPrivacyPolicy: () -> Unit
): @Composable () -> Unit = {
    SettingItem(icon = Icons.Default.Description, title = "用户协议", onClick = onNavigateToUserAgreement)
    HorizontalDivider(
        modifier = Modifier.padding(horizontal = 16.dp),
        color = Color(0xFFF0F0F0)
    )
    SettingItem(icon = Icons.Default.Lock, title = "隐私政策", onClick = onNavigateToPrivacyPolicy)
}

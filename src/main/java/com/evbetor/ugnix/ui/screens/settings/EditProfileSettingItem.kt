/*
 * Wraps the edit-profile row as a composable lambda, the same shape as the other settings
 * sections.
 */
package com.evbetor.ugnix.ui.screens.settings

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Person
import androidx.compose.runtime.Composable

/**
 * The navigation callback becomes the row's onClick unchanged.
 */
@Composable
internal fun editProfileSettingItem(onNavigateToEditProfile: () -> Unit): @Composable () -> Unit = {
    SettingItem(icon = Icons.Default.Person, title = "修改资料", onClick = onNavigateToEditProfile)
}

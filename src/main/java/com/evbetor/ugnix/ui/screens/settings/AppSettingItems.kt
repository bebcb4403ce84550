/*
 * Supplies the app section of settings: an update-check row driven by the checking flag, and a
 * cache row that shows the given size text.
 */
package com.evbetor.ugnix.ui.screens.settings

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.SystemUpdate
import androidx.compose.runtime.Composable

/**
 * While checking is true, the subtitle shows the in-progress text with a loading state. Otherwise
 * it shows the version, and a blank versionName falls back to the unknown label.
 */
@Composable
internal fun appSettingItems(
    checking: Boolean,
    versionName: String,
    onCheckUpdate: () -> Unit,
    cacheSize: String,
    onClearCache: () -> Unit
): @Composable () -> Unit = {
    SettingItem(
        icon = Icons.Default.SystemUpdate,
        title = "检查更新",
        subtitle = if (checking) "正在检查..." else "当前版本 ${versionName.ifBlank { "未知" }}",
        isLoading = checking,
        onClick = onCheckUpdate
    )
    SettingItem(
        icon = Icons.Default.Delete,
        title = "清除缓存",
        subtitle = cacheSize,
        onClick = onClearCache
    )
}

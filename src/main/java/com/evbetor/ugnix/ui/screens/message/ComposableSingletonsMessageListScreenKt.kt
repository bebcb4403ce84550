package com.evbetor.ugnix.ui.screens.message

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

/**
 * The message list's fixed slot contents, made once: NavigationIcon and TopBarActions name them by
 * the numbers the Compose compiler gave them, so MessageListScreen.kt keeps no capture-free
 * composable lambda of its own (the compiler would make a second class of this name).
 */
internal object `ComposableSingletons$MessageListScreenKt` {
    // Top bar title
    val `lambda-1`: @Composable () -> Unit = { Text("消息中心") }

    // Back button icon
    val `lambda-2`: @Composable () -> Unit = {
        Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "返回")
    }

    // Refresh button icon
    val `lambda-3`: @Composable () -> Unit = {
        Icon(Icons.Default.Refresh, contentDescription = "刷新")
    }

    // Mark-all-read button label
    val `lambda-4`: @Composable RowScope.() -> Unit = { Text("全部已读") }
}

/*
 * Provides one fixed composable: a refresh icon tinted with a set ARGB color.
 */
package com.evbetor.ugnix.ui.screens.engagement

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

/**
 * 抽离自 RedPacketScreen.kt 的 @Composable lambda 资源（slot 占位）。
 */
internal object `ComposableSingletons$RedPacketScreenKt` {

    /**
     * Unlike the quiz reload icon, this one sets a content description, so screen readers announce
     * 重试 even with no visible text.
     */
    internal val `lambda-1`: @Composable () -> Unit = {
        Icon(
          imageVector = Icons.Default.Refresh,
          contentDescription = "重试",
          tint = Color(0xFF805B2B),
        )
    }
}

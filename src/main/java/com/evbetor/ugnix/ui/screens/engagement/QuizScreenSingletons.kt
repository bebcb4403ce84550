/*
 * Holds three RowScope composable lambdas for slot content: a reload label with an icon, a
 * text-only reload label and a claim label, all tinted with QuizGold.
 */
package com.evbetor.ugnix.ui.screens.engagement

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * 抽离自 QuizScreen.kt 的 @Composable lambda 资源（slot 占位）。
 */
internal object `ComposableSingletons$QuizScreenKt` {

    /**
     * The icon passes a null content description, so accessibility services read only the label
     * beside it; the 6.dp spacer keeps the 18.dp icon apart from the text.
     */
    internal val `lambda-1`: @Composable RowScope.() -> Unit = {
        Icon(
          imageVector = Icons.Default.Refresh,
          contentDescription = null,
          modifier = Modifier.size(18.dp),
          tint = QuizGold,
        )
        Spacer(Modifier.width(6.dp))
        Text(text = "重新加载", color = QuizGold)
    }

    /**
     * Same reload label as above, without the icon or the spacer.
     */
    internal val `lambda-2`: @Composable RowScope.() -> Unit = {
        Text(text = "重新加载", color = QuizGold)
    }

    internal val `lambda-3`: @Composable RowScope.() -> Unit = {
        Text(text = "领取红包", color = QuizGold)
    }
}

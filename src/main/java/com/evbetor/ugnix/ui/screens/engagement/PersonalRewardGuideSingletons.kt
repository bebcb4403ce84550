/*
 * Supplies four fixed composable lambdas: two RowScope labels, the accept one with its own color,
 * plus a bold title and a body text.
 */
package com.evbetor.ugnix.ui.screens.engagement

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight

/**
 * 抽离自 PersonalRewardGuide.kt 的 @Composable lambda 资源（slot 占位）。
 */
internal object `ComposableSingletons$PersonalRewardGuideKt` {

    /**
     * Sets its own ARGB color literal, while the decline label below keeps the slot's default
     * color.
     */
    internal val `lambda-1`: @Composable RowScope.() -> Unit = {
        Text(text = "查看新人红包", color = Color(0xFFBC3E3D))
    }

    internal val `lambda-2`: @Composable RowScope.() -> Unit = {
        Text(text = "暂不领取")
    }

    internal val `lambda-3`: @Composable () -> Unit = {
        Text(
          text = "新人红包等你领取",
          fontWeight = FontWeight.Bold,
        )
    }

    /**
     * The three literals are joined with +, so they render as one paragraph with no breaks between
     * the sentences.
     */
    internal val `lambda-4`: @Composable () -> Unit = {
        Text(
          text = "完成一次激励视频即可领取新人红包。" +
                  "本次广告记录也能帮助我们为你预估后续红包金币。" +
                  "你也可以稍后领取，继续答题或打开红包群红包。"
        )
    }
}

/*
 * Holds two composable lambdas as top-level values so each is built once and shared: a bold
 * single-line badge label and a white label for a button row.
 */
package com.evbetor.ugnix.ui.screens.newcomer

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

// 所有 Composable lambda — 编译器 singleton 优化
internal val maximumBadgeLabel: @Composable (() -> Unit) = { Text("最高", fontSize = 9.sp, fontWeight = FontWeight.Bold, lineHeight = 11.sp, maxLines = 1, modifier = Modifier.padding(horizontal = 3.dp, vertical = 1.dp)) }
/**
 * The RowScope receiver lets this be passed straight into a button's content slot; the text itself
 * ignores the receiver.
 */
internal val cancelButtonLabel: @Composable (RowScope.() -> Unit) = { Text("取消", color = Color.White) }

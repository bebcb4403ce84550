/*
 * A shared RowScope composable lambda that renders one fixed text label as button content.
 */
package com.evbetor.ugnix.ui.screens.xianwan

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

internal val retryButtonLabel: @Composable RowScope.() -> Unit = { Text("重试") }

/*
 * Row-scoped button label that renders one fixed Chinese Text with the theme's default text style.
 */
package com.evbetor.ugnix.ui.screens.risk

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

internal val appEntryGateExitAppLabel: @Composable RowScope.() -> Unit = {
                Text("退出应用")
            }

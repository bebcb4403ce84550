/*
 * Holds a reusable row-scoped label composable that renders one fixed Chinese Text for a button
 * slot.
 */
package com.evbetor.ugnix.ui.screens.risk

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

internal val appEntryGateCheckWifiProxyLabel: @Composable RowScope.() -> Unit = {
                Text("检查Wi-Fi代理")
            }

/*
 * Row-scoped label content rendering one fixed Chinese Text; as a top-level val, the lambda is
 * created once.
 */
package com.evbetor.ugnix.ui.screens.risk

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

internal val appEntryGateRecheckLabel: @Composable RowScope.() -> Unit = {
                Text("重新检测")
            }

/*
 * Row-scoped label composable rendering one fixed Chinese Text, in default style, for use as
 * button content.
 */
package com.evbetor.ugnix.ui.screens.risk

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

internal val appEntryGateContactCustomerServiceLabel: @Composable RowScope.() -> Unit = {
                Text("联系客服")
            }

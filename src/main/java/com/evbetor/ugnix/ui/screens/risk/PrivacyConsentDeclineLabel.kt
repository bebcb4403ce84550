/*
 * Decline label that renders one Chinese Text at 13 sp with default weight, smaller than the 16 sp
 * semi-bold accept label.
 */
package com.evbetor.ugnix.ui.screens.risk

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.sp

val privacyConsentDeclineLabel: @Composable RowScope.() -> Unit = {
                Text(
                    text = "不同意并退出",
                    fontSize = 13.sp,
                )
            }

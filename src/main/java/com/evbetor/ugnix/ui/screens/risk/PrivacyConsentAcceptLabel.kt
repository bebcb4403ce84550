/*
 * Accept label that renders one Chinese Text at 16 sp in semi-bold, larger and heavier than the
 * decline label.
 */
package com.evbetor.ugnix.ui.screens.risk

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

/**
 * Public rather than internal, so it is visible outside this module, unlike the entry-gate labels.
 */
val privacyConsentAcceptLabel: @Composable RowScope.() -> Unit = {
                Text(
                    text = "同意并继续",
                    fontSize = 16.sp,
                    fontWeight = FontWeight.SemiBold,
                )
            }

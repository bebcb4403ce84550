/*
 * Holds one shared composable for the muted "not now" label of an update prompt.
 */
package com.evbetor.ugnix.ui.screens.settings

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.sp

object AppUpdateDialogSingletons {
  /**
   * Its RowScope receiver fits the content slot of a Material 3 button.
   */
  internal val lambda_1: @Composable
  RowScope.() -> Unit = @Composable { Text(text = "暂不更新", fontSize = 14.sp, color = UpdateMuted, letterSpacing = 0.sp) }
}

/*
 * Provides one fixed composable, the bold 最高 badge label with set padding and compact type.
 */
package com.evbetor.ugnix.ui.screens.engagement

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

internal object `ComposableSingletons$PreviewCoinAmountKt` {

    /**
     * The 12.sp line height sits just above the 10.sp font, so at font scale 1 the label box is
     * about 12 + 2 × 2 = 16.dp tall.
     */
    internal val `lambda-1`: @Composable () -> Unit = {
        Text(
          text = "最高",
          modifier = Modifier.padding(horizontal = 6.dp, vertical = 2.dp),
          fontSize = 10.sp,
          fontWeight = FontWeight.Bold,
          lineHeight = 12.sp,
        )
    }
}

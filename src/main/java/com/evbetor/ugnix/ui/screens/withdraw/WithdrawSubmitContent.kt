/*
 * Fills the submit button's row: while isSubmitting reads true it shows a small white spinner,
 * otherwise a bold 16sp label, so the two never appear together.
 */
package com.evbetor.ugnix.ui.screens.withdraw

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

@Composable
internal fun RowScope.WithdrawSubmitContent(isSubmitting: State<Boolean>) {
    if (isSubmittingValue(isSubmitting)) {
        CircularProgressIndicator(
            modifier = Modifier.size(24.dp),
            color = Color.White,
            strokeWidth = 2.dp
        )
    } else {
        Text(
            text = "\u7acb\u5373\u63d0\u73b0",
            fontSize = 16.sp,
            fontWeight = FontWeight.Bold
        )
    }
}

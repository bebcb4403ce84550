/*
 * Row content that shows a binding-status label, with one text while isBinding is true and another
 * otherwise, in 13sp semibold.
 */
package com.evbetor.ugnix.ui.screens.profile

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

internal class PayoutBindingLabel(private val isBinding: Boolean) {
    @Composable
    fun RowScope.Content() {
        Text(
            if (isBinding) "绑定中" else "去绑定",
            fontSize = 13.sp,
            fontWeight = FontWeight.SemiBold
        )
    }
}

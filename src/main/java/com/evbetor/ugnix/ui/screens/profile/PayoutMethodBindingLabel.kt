/*
 * Supplies the text inside a row whose wording depends on the binding flag; the RowScope receiver
 * is accepted but unused.
 */
package com.evbetor.ugnix.ui.screens.profile

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

private class PayoutMethodBindingLabel(
    private val isBinding: Boolean
) : @Composable (RowScope) -> Unit {
    @Composable
    override fun invoke(scope: RowScope) {
        // Only isBinding chooses between the two fixed strings; the size and weight stay the same
        // in both cases.
        Text(
            if (isBinding) "绑定中" else "去绑定",
            fontSize = 13.sp,
            fontWeight = FontWeight.SemiBold
        )
    }
}

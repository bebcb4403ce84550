/*
 * Draws a 12sp button label whose text depends on the busy flag.
 */
package com.evbetor.ugnix.ui.screens.coupons

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.sp

internal class CouponPosterButtonLabel(
    private val busy: Boolean,
) : @Composable (RowScope) -> Unit {
    @Composable
    override fun invoke(buttonScope: RowScope) {
        // Busy is fixed at construction, so a change needs a new instance.
        Text(
            if (busy) "正在打开" else "立即领券",
            fontSize = 12.sp,
        )
    }
}

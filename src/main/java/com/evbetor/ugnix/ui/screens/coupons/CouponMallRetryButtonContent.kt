/*
 * Row-scoped slot content that holds only the fixed 重试 label, with no icon.
 */
package com.evbetor.ugnix.ui.screens.coupons

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

internal val CouponMallRetryButtonContent = @Composable { it: RowScope ->
    Text(text = "重试")
}

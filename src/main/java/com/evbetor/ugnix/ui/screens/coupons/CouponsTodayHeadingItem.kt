/*
 * Lazy-list item that calls CouponSectionHeading with the fixed 今日领券 title.
 */
package com.evbetor.ugnix.ui.screens.coupons

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

internal val CouponsTodayHeadingItem = @Composable { it: LazyItemScope ->
    CouponSectionHeading("今日领券")
}

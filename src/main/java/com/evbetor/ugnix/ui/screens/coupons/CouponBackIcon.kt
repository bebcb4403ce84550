/*
 * Composable back-arrow icon whose tint comes from the meituan flag given at construction.
 */
package com.evbetor.ugnix.ui.screens.coupons

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

class CouponBackIcon(
    private val meituan: Boolean
) {
    /**
     * Tint is Color(0xFF493C16) when meituan is true, otherwise white.
     */
    @Composable
    operator fun invoke() = Icon(
        imageVector = Icons.Rounded.ArrowBack,
        contentDescription = "返回领券中心",
        tint = if (meituan) Color(0xFF493C16) else Color.White
    )
}

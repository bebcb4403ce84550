/*
 * Centres a small status line on a flat box that fills the slot it is given; the banner image
 * error slot uses it.
 */
package com.evbetor.ugnix.ui.screens.coupons

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.sp

/** Fills a banner whose picture can't be shown with a short status line. */
@Composable
internal fun CouponBannerStatus(text: String) {
    // fillMaxSize takes the image slot's bounds, so the status covers the area the picture would
    // have filled.
    Box(Modifier.fillMaxSize().background(Color(0xFFE3EFEA)), contentAlignment = Alignment.Center) {
        Text(text, color = Color(0xFF78877D), fontSize = 12.sp)
    }
}

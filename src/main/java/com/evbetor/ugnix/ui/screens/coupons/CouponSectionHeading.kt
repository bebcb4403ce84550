/*
 * Draws a section title as a row with a small rounded accent bar, a fixed gap, then bold text.
 */
package com.evbetor.ugnix.ui.screens.coupons

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/** A section title of the coupon hub, after a short accent bar. */
@Composable
internal fun CouponSectionHeading(title: String) {
    // The horizontal padding matches the cards' 16dp inset, so titles line up with the cards
    // below.
    Row(
        modifier = Modifier.fillMaxWidth().padding(start = 16.dp, end = 16.dp, top = 14.dp, bottom = 8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The bar is a fixed 4 by 14dp box centred on the text line. It is not sized from the
        // text.
        Box(Modifier.width(4.dp).height(14.dp).clip(RoundedCornerShape(2.dp)).background(Color(0xFFFF7A32)))
        Spacer(Modifier.width(7.dp))
        Text(title, color = Color(0xFF252C29), fontSize = 15.sp, fontWeight = FontWeight.Bold)
    }
}

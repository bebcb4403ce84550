/*
 * Draws one fixed-width offer tile for a horizontal row on the converge page. The caller owns the
 * claim: a tap goes out through onClaim, and the caller passes busy back in while that offer is
 * opening. Artwork, title and claim line are stacked top to bottom.
 */
package com.evbetor.ugnix.ui.screens.coupons

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.evbetor.ugnix.data.model.CouponActivity

/**
 * One offer in the converge page's poster row: its artwork (the platform's picture when it has
 * none), title and a claim line that says when this offer is opening.
 */
@Composable
internal fun CouponConvergePosterCard(
    offer: CouponActivity,
    busy: Boolean,
    meituan: Boolean,
    onClaim: () -> Unit,
) {
    // Clip comes before background so the white fill follows the rounded corners. The padding
    // comes after clickable, so the bottom gap is still part of the tap area. Taps are turned off
    // while busy, so a second tap cannot start another claim on this tile. The test tag carries
    // the offer id, so UI tests can find each tile.
    Column(
        Modifier
            .width(126.dp)
            .clip(RoundedCornerShape(8.dp))
            .background(Color.White)
            .clickable(enabled = !busy, role = Role.Button, onClick = onClaim)
            .testTag("coupon-converge-poster-${offer.id}")
            .padding(bottom = 8.dp),
    ) {
        // The artwork band has a fixed height, so tiles line up whatever picture ConvergeArtwork
        // picks.
        ConvergeArtwork(offer, meituan, Modifier.fillMaxWidth().height(80.dp))
        // Long titles stop at two lines with an ellipsis.
        Text(
            offer.title,
            modifier = Modifier.padding(horizontal = 6.dp, vertical = 4.dp),
            color = Color(0xFF27302D),
            fontSize = 11.sp,
            lineHeight = 14.sp,
            maxLines = 2,
            overflow = TextOverflow.Ellipsis,
        )
        // This line and the disabled click both follow busy, so the tile says it is opening
        // exactly while it cannot be tapped.
        Text(
            if (busy) "正在打开" else "去领取",
            modifier = Modifier.padding(horizontal = 6.dp),
            color = Color(0xFFE94731),
            fontSize = 11.sp,
            fontWeight = FontWeight.Bold,
        )
    }
}

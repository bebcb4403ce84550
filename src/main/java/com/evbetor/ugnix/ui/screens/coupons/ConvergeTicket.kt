/*
 * Draws the recommended activity as a 126dp white ticket with rounded corners. A 110dp stub on the
 * left is tinted with themeColor at 16% alpha and stacks the benefit label, value and unit. The
 * right column takes the remaining width and uses SpaceBetween to pin the title and subtitle to
 * the top and the claim pill to the bottom end. The whole row is the click target. busy both
 * disables that click and swaps the pill's label.
 */
package com.evbetor.ugnix.ui.screens.coupons

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.evbetor.ugnix.data.model.CouponActivity

/**
 * The converge page's recommended activity as a ticket: its benefit on a stub in the tab's colour,
 * title and claim button beside it. A busy ticket says it is opening and takes no second tap.
 */
@Composable
internal fun ConvergeTicket(
    activity: CouponActivity,
    busy: Boolean,
    themeColor: Color,
    onClaim: () -> Unit,
) {
    // Clip comes before background and clickable, so the fill and the press ripple both follow the
    // rounded corners.
    Row(
        Modifier
            .fillMaxWidth()
            .height(126.dp)
            .clip(RoundedCornerShape(16.dp))
            .background(Color.White)
            .clickable(enabled = !busy, onClick = onClaim)
            .testTag("coupon-converge-ticket"),
    ) {
        // The stub keeps a fixed 110dp width whatever the benefit text, so tickets line up in a
        // list.
        Column(
            Modifier.width(110.dp).fillMaxHeight().background(themeColor.copy(alpha = 0.16f)),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Text(activity.benefitLabel, color = Color(0xFF9A7471), fontSize = 11.sp)
            Text(activity.benefitValue, color = Color(0xFFE63A30), fontSize = 30.sp, fontWeight = FontWeight.Black)
            Text(activity.benefitUnit, color = Color(0xFFE63A30), fontSize = 12.sp)
        }
        // weight(1f) gives this column whatever width is left after the 110dp stub.
        Column(
            Modifier.weight(1f).fillMaxHeight().padding(12.dp),
            verticalArrangement = Arrangement.SpaceBetween,
        ) {
            Column(verticalArrangement = Arrangement.spacedBy(4.dp)) {
                // The title may wrap to two lines before it is ellipsized; the subtitle below is
                // limited to one line.
                Text(activity.title, color = Color(0xFF252C29), fontSize = 15.sp, fontWeight = FontWeight.Bold, maxLines = 2, overflow = TextOverflow.Ellipsis)
                // A blank subtitle is left out, so the title sits alone at the top of the column.
                if (activity.subtitle.isNotBlank()) {
                    Text(activity.subtitle, color = Color(0xFF8A8A8A), fontSize = 12.sp, maxLines = 1, overflow = TextOverflow.Ellipsis)
                }
            }
            // The pill keeps one colour in both states; only its text changes with busy, and taps
            // are handled by the row, not here.
            Surface(shape = RoundedCornerShape(18.dp), color = Color(0xFFE94731), modifier = Modifier.align(Alignment.End)) {
                Text(
                    if (busy) "正在打开" else "立即领取",
                    modifier = Modifier.padding(horizontal = 16.dp, vertical = 6.dp),
                    color = Color.White,
                    fontSize = 13.sp,
                    fontWeight = FontWeight.Bold,
                )
            }
        }
    }
}

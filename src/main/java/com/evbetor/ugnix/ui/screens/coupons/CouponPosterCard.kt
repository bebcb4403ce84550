/*
 * Draws one activity row as a white rounded Surface holding three parts side by side: a cropped
 * picture, a text column and a claim column. busy and anyBusy have separate jobs. busy picks this
 * card's button label through CouponPosterButtonLabel, and anyBusy disables the button on every
 * card while any claim is opening. Taps go out through onClaim only; the card keeps no state of
 * its own.
 */
package com.evbetor.ugnix.ui.screens.coupons

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.SubcomposeAsyncImage
import com.evbetor.ugnix.data.model.CouponActivity
import com.evbetor.ugnix.data.model.CouponGroup

/**
 * One activity of a platform section: picture, title, benefit and the claim button. The button
 * says it is opening on the busy card and stays off on every card while any action runs.
 */
@Composable
internal fun CouponPosterCard(
    activity: CouponActivity,
    group: CouponGroup,
    busy: Boolean,
    anyBusy: Boolean,
    onClaim: () -> Unit,
) {
    Surface(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 5.dp)
            .testTag("coupon-poster-${activity.id}"),
        shape = RoundedCornerShape(12.dp),
        color = Color.White,
    ) {
        Row(Modifier.padding(12.dp), horizontalArrangement = Arrangement.spacedBy(12.dp), verticalAlignment = Alignment.CenterVertically) {
            // The picture is fixed at 64dp and cropped to fill the square. It shows a placeholder
            // while loading and a plain tinted box on failure, so the row height does not jump.
            SubcomposeAsyncImage(
                model = activity.imageUrl,
                contentDescription = null,
                modifier = Modifier.size(64.dp).clip(RoundedCornerShape(8.dp)),
                loading = CouponCardImageLoadingPlaceholder,
                error = { Box(Modifier.fillMaxSize().background(Color(0xFFF0F6F4))) },
                contentScale = ContentScale.Crop,
            )
            // Weight 1f makes the text column take the width left between the picture and the
            // claim column. This is why the one-line ellipsis applies to long titles and
            // subtitles.
            Column(Modifier.weight(1f), verticalArrangement = Arrangement.spacedBy(3.dp)) {
                Text(activity.title, color = Color(0xFF252C29), fontSize = 15.sp, fontWeight = FontWeight.Bold, maxLines = 1, overflow = TextOverflow.Ellipsis)
                // A blank subtitle is skipped entirely, so the title sits right above the platform
                // name.
                if (activity.subtitle.isNotBlank()) {
                    Text(activity.subtitle, color = Color(0xFF78877D), fontSize = 12.sp, maxLines = 1, overflow = TextOverflow.Ellipsis)
                }
                // The platform name comes from the group passed in, not from the activity.
                Text(group.name, color = Color(0xFFE94731), fontSize = 11.sp)
            }
            Column(horizontalAlignment = Alignment.CenterHorizontally) {
                // The benefit is shown only when its value is non-blank. Label, value and unit are
                // joined with no separators, for example "最高" + "20" + "元" gives "最高20元". A blank
                // label or unit just drops out.
                if (activity.benefitValue.isNotBlank()) {
                    Text(
                        "${activity.benefitLabel}${activity.benefitValue}${activity.benefitUnit}",
                        color = Color(0xFFE94731),
                        fontSize = 13.sp,
                        fontWeight = FontWeight.Bold,
                    )
                }
                // The button is enabled from anyBusy, not busy, so no other card can start a claim
                // while one is opening. The label is built from busy and then applied to the
                // button's row scope.
                Button(
                    onClick = onClaim,
                    enabled = !anyBusy,
                    colors = ButtonDefaults.buttonColors(containerColor = Color(0xFFE94731)),
                    content = { CouponPosterButtonLabel(busy)(this) },
                )
            }
        }
    }
}

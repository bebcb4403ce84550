/*
 * Draws a 今日领券 feature card as a clickable column of an optional picture, a title, an optional
 * subtitle and an optional benefit line. The benefit comes from matching the card against
 * statuses, which the caller builds only from activities available now. Taps go out through
 * onAction, and the caller decides what the card's action means.
 */
package com.evbetor.ugnix.ui.screens.coupons

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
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
import com.evbetor.ugnix.data.model.CouponFeatureCard

/**
 * A feature card of 今日领券. Its picture shows unless the feed says none is configured; a card
 * pointing at an activity adds that activity's benefit from [statuses]. A tap runs [onAction].
 */
@Composable
internal fun CouponTodayCard(
    card: CouponFeatureCard,
    statuses: List<CouponDisplayStatus>,
    modifier: Modifier = Modifier,
    onAction: () -> Unit,
) {
    // The action check sits inside the predicate, so a card whose action is not "detail" never
    // matches any status. A detail card whose activity is missing from statuses also gets null. If
    // two statuses share an id, the first one wins.
    val status = statuses.firstOrNull { card.action == "detail" && it.activityId == card.activityId }
    // The given modifier comes first, so the caller can set the width, such as the weight in a
    // two-card row.
    Column(
        modifier
            .clip(RoundedCornerShape(12.dp))
            .background(Color.White)
            .clickable(onClickLabel = card.title, onClick = onAction)
            .testTag("coupon-today-${card.id}")
            .padding(10.dp),
        verticalArrangement = Arrangement.spacedBy(4.dp),
    ) {
        // The picture is hidden only when imageConfigured is false; both true and null show it. An
        // image URL is still required.
        if (card.imageConfigured != false && card.imageUrl.isNotBlank()) {
            SubcomposeAsyncImage(
                model = card.imageUrl,
                contentDescription = null,
                modifier = Modifier.fillMaxWidth().height(64.dp).clip(RoundedCornerShape(8.dp)),
                loading = CouponCardImageLoadingPlaceholder,
                error = { Box(Modifier.fillMaxSize().background(Color(0xFFF0F6F4))) },
                contentScale = ContentScale.Crop,
            )
        }
        Text(card.title, color = Color(0xFF252C29), fontSize = 14.sp, fontWeight = FontWeight.Bold, maxLines = 1, overflow = TextOverflow.Ellipsis)
        if (card.subtitle.isNotBlank()) {
            Text(card.subtitle, color = Color(0xFF78877D), fontSize = 12.sp, maxLines = 1, overflow = TextOverflow.Ellipsis)
        }
        // The benefit line is drawn only when a status matched, so it disappears once the activity
        // is no longer available.
        status?.let { Text(it.benefit, color = Color(0xFFE94731), fontSize = 12.sp, fontWeight = FontWeight.Bold) }
    }
}

/*
 * Renders coupon activity posters as items of a lazy list, each a fixed-width clickable card with
 * artwork above a title. The class is itself a function over LazyListScope, so an instance can be
 * passed wherever a lazy list content lambda is expected. Tapping a card calls onClaim with that
 * poster's id, and every card is disabled while busyId is non-null.
 */
package com.evbetor.ugnix.ui.screens.coupons

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.evbetor.ugnix.data.model.CouponActivity

internal class CouponPosterRowContent(
    private val posters: List<CouponActivity>,
    private val busyId: String?,
    private val onClaim: (String) -> Unit,
    private val meituan: Boolean,
) : (LazyListScope) -> Unit {
    override fun invoke(lazyRow: LazyListScope) {
        val list = posters
        // Items are keyed by poster id, so ids must be unique within the list, since duplicate
        // keys make the lazy list throw.
        lazyRow.items(list, key = { it.id }) { poster ->
            // Posters can only be claimed while no other claim is in progress
            val claim = remember(onClaim, poster) { { onClaim(poster.id) } }
            Column(
                modifier = Modifier
                    .width(161.dp)
                    .clickable(enabled = busyId == null, role = Role.Button, onClick = claim)
                    .testTag("coupon-converge-poster-" + poster.id),
            ) {
                // The artwork gets the meituan flag and a full-width, 96dp-high area with 6dp
                // rounded corners.
                ConvergeArtwork(
                    poster,
                    meituan,
                    Modifier.fillMaxWidth().height(96.dp).clip(RoundedCornerShape(6.dp)),
                )
                // Long titles are cut to two lines with an ellipsis.
                Text(
                    text = poster.title,
                    modifier = Modifier.padding(top = 6.dp),
                    color = Color(0xFF27302D),
                    fontSize = 11.sp,
                    lineHeight = 14.sp,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 2,
                )
            }
        }
    }
}

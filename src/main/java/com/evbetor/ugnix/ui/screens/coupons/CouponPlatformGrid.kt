/*
 * Lays the platform entries out in a grid of four equal-width columns. Each cell is a clickable
 * column with an optional icon, the name and an optional description. The list is split into rows
 * up front, and each cell gets weight 1f inside its row, so every column takes a quarter of the
 * width.
 */
package com.evbetor.ugnix.ui.screens.coupons

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import com.evbetor.ugnix.data.model.CouponGroup

/**
 * The platforms, four to a row; a tap hands the platform id to [openEntry]. The icon shows only
 * where the feed says one is configured.
 */
@Composable
internal fun CouponPlatformGrid(
    platforms: List<CouponGroup>,
    openEntry: (String) -> Unit,
) {
    Column(Modifier.padding(vertical = 12.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
        // chunked(4) keeps feed order and gives a short last row. For example, ten platforms give
        // rows of 4, 4 and 2. An empty list draws nothing but the padded column.
        platforms.chunked(4).forEach { row ->
            Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.Top) {
                // The clickable sits inside the clip, so the ripple has rounded corners. The name
                // is passed as the click label for accessibility.
                row.forEach { platform ->
                    Column(
                        Modifier
                            .weight(1f)
                            .clip(RoundedCornerShape(8.dp))
                            .clickable(onClickLabel = platform.name) { openEntry(platform.id) }
                            .testTag("coupon-platform-${platform.id}")
                            .padding(4.dp),
                        horizontalAlignment = Alignment.CenterHorizontally,
                        verticalArrangement = Arrangement.spacedBy(4.dp),
                    ) {
                        // The icon needs both the configured flag and a non-blank URL. If either
                        // is missing, the cell starts with the name and has no gap.
                        if (platform.iconConfigured && platform.iconUrl.isNotBlank()) {
                            AsyncImage(model = platform.iconUrl, contentDescription = null, modifier = Modifier.size(40.dp).clip(RoundedCornerShape(10.dp)))
                        }
                        // Names are kept to one line with no ellipsis, so a long name is simply
                        // cut off at the cell edge.
                        Text(platform.name, color = Color(0xFF252C29), fontSize = 13.sp, maxLines = 1)
                        // A null or blank description draws nothing, so the cell keeps only its
                        // icon and name.
                        platform.description?.takeIf { it.isNotBlank() }?.let {
                            Text(it, color = Color(0xFF9A7471), fontSize = 10.sp, maxLines = 1, overflow = TextOverflow.Ellipsis)
                        }
                    }
                }
                // A short last row keeps the column widths of the full rows.
                repeat(4 - row.size) { Spacer(Modifier.weight(1f)) }
            }
        }
    }
}

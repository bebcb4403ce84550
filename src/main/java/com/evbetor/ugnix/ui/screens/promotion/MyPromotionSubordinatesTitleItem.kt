/*
 * Renders the bold section heading for the subordinate list, with the total invite count taken
 * from the stats detail.
 */
package com.evbetor.ugnix.ui.screens.promotion

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import com.evbetor.ugnix.data.model.PromotionStatsDetail
import androidx.compose.material3.Text

@Composable
internal fun LazyItemScope.MyPromotionSubordinatesTitleItem(stats: State<PromotionStatsDetail?>) {
    Text(
        text = "我的下级 (${stats.value?.totalInvites ?: 0}人)",
        fontSize = 18.sp,
        fontWeight = FontWeight.Bold,
    )
}

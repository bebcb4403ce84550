/*
 * Renders the stats card row and reads both State values inside this item. A null detail is passed
 * to StatsCard as it is.
 */
package com.evbetor.ugnix.ui.screens.promotion

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import com.evbetor.ugnix.data.model.PromotionStatsDetail

@Composable
internal fun LazyItemScope.MyPromotionStatsItem(
    stats: State<PromotionStatsDetail?>,
    isLoading: State<Boolean>,
) {
    StatsCard(stats.value, isLoading.value)
}

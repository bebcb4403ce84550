/*
 * Renders the superior card only when both the stats detail and its superior are non-null.
 * Otherwise the row has no content.
 */
package com.evbetor.ugnix.ui.screens.promotion

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import com.evbetor.ugnix.data.model.PromotionStatsDetail

@Composable
internal fun LazyItemScope.MyPromotionSuperiorItem(stats: State<PromotionStatsDetail?>) {
    stats.value?.let { detail ->
        detail.superior?.let { superior ->
            SuperiorInfoCard(superior)
        }
    }
}

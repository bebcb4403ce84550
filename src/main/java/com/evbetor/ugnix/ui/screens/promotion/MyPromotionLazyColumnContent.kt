/*
 * Adds the promotion screen's rows to a lazy list in a fixed order: the stats card, the superior
 * card, the subordinate count title, then one row per paged invite record. The State objects are
 * passed down without being read, and each row reads .value inside its own item.
 */
package com.evbetor.ugnix.ui.screens.promotion

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.State
import androidx.paging.compose.LazyPagingItems
import com.evbetor.ugnix.data.model.InviteRecord
import com.evbetor.ugnix.data.model.PromotionStatsDetail

internal fun LazyListScope.MyPromotionLazyColumnContent(
    subordinates: LazyPagingItems<InviteRecord>,
    stats: State<PromotionStatsDetail?>,
    isLoading: State<Boolean>,
) {
    item {
                MyPromotionStatsItem(stats, isLoading)
            }

            // Superior info
            item {
                MyPromotionSuperiorItem(stats)
            }

            // Section title
            item {
                MyPromotionSubordinatesTitleItem(stats)
            }

            // Subordinate list
            items(subordinates.itemCount) { index ->
                MyPromotionSubordinateItem(subordinates, index)
            }
}

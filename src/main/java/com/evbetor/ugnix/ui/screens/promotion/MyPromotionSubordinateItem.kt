/*
 * Renders one subordinate row from the paged list. Indexing the paged items can trigger loading of
 * further pages, and a null slot such as a placeholder renders nothing.
 */
package com.evbetor.ugnix.ui.screens.promotion

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.paging.compose.LazyPagingItems
import com.evbetor.ugnix.data.model.InviteRecord

@Composable
internal fun LazyItemScope.MyPromotionSubordinateItem(
    subordinates: LazyPagingItems<InviteRecord>,
    index: Int,
) {
    subordinates[index]?.let { record ->
        SubordinateItem(record)
    }
}

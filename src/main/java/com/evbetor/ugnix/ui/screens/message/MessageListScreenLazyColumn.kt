/*
 * Emits one message row per message, keyed by messageId, with a click handler from
 * OpenMessageOnClick, then one trailing load-more row while hasMore is true.
 */
package com.evbetor.ugnix.ui.screens.message

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.State
import androidx.navigation.NavController
import com.evbetor.ugnix.data.model.Message

/** 消息列表 LazyColumn 内容 */
internal fun LazyListScope.MessageListScreenLazyColumn(
    messages: State<List<Message>>,
    viewModel: MessageViewModel,
    navController: NavController,
    hasMore: State<Boolean>,
    isLoading: State<Boolean>
) {
    // Keys must be unique, because the lazy list throws on a duplicate messageId.
    items(
        items = messages.value,
        key = { it.messageId }
    ) { message ->
        MessageItem(message = message, onClick = OpenMessageOnClick(message, viewModel, navController))
    }

    /** 底部加载更多指示器 */
    if (hasMore.value) {
        item {
            // LoadMoreItem returns a function of the item scope, which is called at once with this
            // scope to draw the row.
            LoadMoreItem(isLoading, viewModel)(this)
        }
    }
}

/*
 * Renders the message at a given index of items as a MessageItem. Its click handler marks the
 * message read if it is unread and opens its detail screen.
 */
package com.evbetor.ugnix.ui.screens.message

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavController
import com.evbetor.ugnix.data.model.Message

class MessageItemContent(
    private val items: List<Message>,
    private val viewModel: MessageViewModel,
    private val navController: NavController,
) : @Composable (LazyItemScope, Int) -> Unit {
    @Composable
    override operator fun invoke(
        scope: LazyItemScope,
        index: Int,
    ) {
        // index must lie within items. The list is fixed at construction, so a changed list needs
        // a new instance.
        val message = items[index]
        MessageItem(
            message = message,
            onClick = OpenMessageOnClick(message, viewModel, navController),
        )
    }
}

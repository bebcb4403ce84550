/*
 * On click, marks the captured message read if needed and then navigates to its detail route.
 */
package com.evbetor.ugnix.ui.screens.message

import androidx.navigation.NavController
import com.evbetor.ugnix.data.model.Message

internal class OpenMessageOnClick(
    private val message: Message,
    private val viewModel: MessageViewModel,
    private val navController: NavController,
) : () -> Unit {
    override fun invoke() {
        // Skips the view-model call when the captured message is already read.
        if (!message.isRead) viewModel.markAsRead(message.messageId)
        // Example: messageId 42 gives the route message_detail/42.
        navController.navigate("message_detail/${message.messageId}")
    }
}

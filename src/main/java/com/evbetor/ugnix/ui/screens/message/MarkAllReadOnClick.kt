/*
 * Marks all messages read in the view model. Then it calls MessageNotifications.cancel with the id
 * of each message in the current list.
 */
package com.evbetor.ugnix.ui.screens.message

import android.content.Context
import androidx.compose.runtime.State
import com.evbetor.ugnix.data.model.Message
import com.evbetor.ugnix.notifications.MessageNotifications

internal class MarkAllReadOnClick(
    private val viewModel: MessageViewModel,
    private val messages: State<List<Message>>,
    private val context: Context,
) : () -> Unit {
    override fun invoke() {
        viewModel.markAllAsRead()
        // Only messages present in messages.value at click time are covered.
        for (msg in messages.value) {
            MessageNotifications.cancel(context, msg.messageId)
        }
    }
}

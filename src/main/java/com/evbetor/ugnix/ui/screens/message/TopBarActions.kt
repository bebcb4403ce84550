/*
 * Top-bar actions for the message list. They are a refresh button disabled while loading and a
 * mark-all-read button shown only while some message is unread. Both read shared State values, so
 * the bar recomposes when loading or the message list changes.
 */
package com.evbetor.ugnix.ui.screens.message

import android.content.Context
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.IconButton
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import com.evbetor.ugnix.data.model.Message

internal class TopBarActions(
    private val viewModel: MessageViewModel,
    private val isLoading: State<Boolean>,
    private val messages: State<List<Message>>,
    private val context: Context,
) : @Composable (RowScope) -> Unit {
    @Composable
    override fun invoke(rowScope: RowScope) {
        // Refresh reloads the list from the start along with the stats. Disabling it while
        // isLoading is true avoids overlapping loads.
        IconButton(
            onClick = RefreshOnClick(viewModel),
            enabled = !isLoading.value,
            content = `ComposableSingletons$MessageListScreenKt`.`lambda-3`
        )
        // Scans the whole current list on each recomposition. With zero messages, or all of them
        // read, the button is left out entirely.
        if (messages.value.any { !it.isRead }) {
            TextButton(
                onClick = MarkAllReadOnClick(viewModel, messages, context),
                content = `ComposableSingletons$MessageListScreenKt`.`lambda-4`
            )
        }
    }
}

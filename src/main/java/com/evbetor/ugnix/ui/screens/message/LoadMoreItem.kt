/*
 * Renders a full-width button as a lazy list item. Clicking it asks the view model for more
 * messages without restarting the list. The shared isLoading state controls whether it can be
 * pressed.
 */
package com.evbetor.ugnix.ui.screens.message

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier

internal class LoadMoreItem(
    private val isLoading: State<Boolean>,
    private val viewModel: MessageViewModel,
) : @Composable (LazyItemScope) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope) {
        // Reading isLoading.value here recomposes the button when loading starts or ends.
        // Disabling it while loading blocks repeated load requests.
        TextButton(
            onClick = LoadMoreOnClick(viewModel),
            modifier = Modifier.fillMaxWidth(),
            enabled = !isLoading.value,
            // Called, not handed over: a class's composable invoke has no bridge for the slot's type.
            content = { LoadMoreLabel(isLoading)(this) }
        )
    }
}

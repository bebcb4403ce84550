/*
 * Lazy-list item holding a load-more button, shown only when no load is running and the view
 * model's hasMore is true.
 */
package com.evbetor.ugnix.ui.screens.withdraw

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.lifecycle.compose.collectAsStateWithLifecycle

private class LoadMoreItem(
    private val viewModel: WithdrawRecordsViewModel,
    private val isLoading: State<Boolean>,
) {
    @Composable
    fun LazyItemScope.invoke() {
        // Short-circuit: hasMore is collected only while idle, and during a load the button is
        // removed rather than disabled.
        if (!readIsLoading(isLoading) && viewModel.hasMore.collectAsStateWithLifecycle().value) {
            TextButton(onClick = LoadMoreAction(viewModel), content = ComposableSingletonsWithdrawRecordsScreenKt.loadMoreButtonContent)
        }
    }
}

/*
 * Button label that switches between two texts depending on the shared loading state.
 */
package com.evbetor.ugnix.ui.screens.message

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State

internal class LoadMoreLabel(
    private val isLoading: State<Boolean>,
) : @Composable (RowScope) -> Unit {
    @Composable
    override fun invoke(rowScope: RowScope) {
        // Reading isLoading.value recomposes the text when loading starts or finishes, swapping
        // the shown label.
        Text(text = if (isLoading.value) "加载中…" else "加载更多")
    }
}

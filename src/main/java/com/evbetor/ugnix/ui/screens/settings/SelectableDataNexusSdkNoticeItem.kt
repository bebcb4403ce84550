package com.evbetor.ugnix.ui.screens.settings

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.text.selection.SelectionContainer
import androidx.compose.runtime.Composable

internal object SelectableDataNexusSdkNoticeItem {
    val content: @Composable LazyItemScope.() -> Unit

    init {
        // Reading DataNexusSdkNoticeText.content initializes that object first, so the content
        // passed here is already set.
        content =
            {
                // Makes the DataNexus SDK notice selectable
                SelectionContainer(
                    content = DataNexusSdkNoticeText.content
                )
            }
    }
}

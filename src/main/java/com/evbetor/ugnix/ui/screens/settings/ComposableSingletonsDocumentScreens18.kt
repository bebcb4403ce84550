package com.evbetor.ugnix.ui.screens.settings

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.text.selection.SelectionContainer
import androidx.compose.runtime.Composable

internal object ComposableSingletonsDocumentScreens18 {
    val lambda_4: @Composable LazyItemScope.() -> Unit

    init {
        // Reading DataNexusSdkNoticeText.content initializes that object first, so the content
        // passed here is already set.
        lambda_4 =
            {
                // Makes the DataNexus SDK notice selectable
                SelectionContainer(
                    content = DataNexusSdkNoticeText.content
                )
            }
    }
}

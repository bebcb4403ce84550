package com.evbetor.ugnix.ui.screens.settings

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.text.selection.SelectionContainer
import androidx.compose.runtime.Composable

internal object SelectableAppConvertSdkNoticeItem {
    val content: @Composable LazyItemScope.() -> Unit

    init {
        // Reuses AppConvertSdkNoticeText.content, so text or styling edits there
        // change this list item too.
        content =
            {
                // Makes the AppConvert SDK notice selectable
                SelectionContainer(
                    content = AppConvertSdkNoticeText.content
                )
            }
    }
}

package com.evbetor.ugnix.ui.screens.settings

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.text.selection.SelectionContainer
import androidx.compose.runtime.Composable

internal object ComposableSingletonsDocumentScreens20 {
    val lambda_6: @Composable LazyItemScope.() -> Unit

    init {
        // Reuses AppConvertSdkNoticeText.content, so text or styling edits there
        // change this list item too.
        lambda_6 =
            {
                // Makes the AppConvert SDK notice selectable
                SelectionContainer(
                    content = AppConvertSdkNoticeText.content
                )
            }
    }
}

/*
 * Makes the analytics SDK disclosure selectable so its text and policy address can be copied; it
 * can only be called within lazy list item content.
 */
package com.evbetor.ugnix.ui.screens.settings

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.text.selection.SelectionContainer
import androidx.compose.runtime.Composable

@Composable
fun LazyItemScope.UmengSdkItem() {
    SelectionContainer {
        UmengSdkText()
    }
}

/*
 * Wraps the ad SDK disclosure so readers can select and copy its text, including the policy
 * address; the lazy item receiver limits calls to lazy list item content.
 */
package com.evbetor.ugnix.ui.screens.settings

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.text.selection.SelectionContainer
import androidx.compose.runtime.Composable

@Composable
fun LazyItemScope.TakuItem() {
    SelectionContainer {
        TakuText()
    }
}

/*
 * Wraps the withdraw tips text as lazy-list item content that passes the string straight to
 * WithdrawTipsSection, leaving the item scope unused.
 */
package com.evbetor.ugnix.ui.screens.profile

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

private class WithdrawTipsContent(
    private val withdrawTips: String
) : @Composable (LazyItemScope) -> Unit {
    @Composable
    override fun invoke(itemScope: LazyItemScope) {
        WithdrawTipsSection(withdrawTips)
    }
}

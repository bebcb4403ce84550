/*
 * Draws a single list item holding a text button labelled with the payment help content. Tapping
 * the button calls onSupport directly.
 */
package com.evbetor.ugnix.cleancard

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable

internal class CleanCardSupportItem(
    private val onSupport: () -> Unit
) : @Composable (LazyItemScope) -> Unit {
    @Composable
    override fun invoke(
        scope: LazyItemScope
    ) {
        TextButton(
            onClick = onSupport,
            content = CleanCardScreenSingletons.paymentHelpLabel
        )
    }
}

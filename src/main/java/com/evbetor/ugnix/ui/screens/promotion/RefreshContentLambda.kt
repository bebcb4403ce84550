/*
 * Picks what fills the refresh button: an 18dp green progress spinner with a 2dp stroke while
 * loading, otherwise the outlined refresh icon.
 */
package com.evbetor.ugnix.ui.screens.promotion

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Refresh
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import kotlin.jvm.functions.Function2
import kotlin.jvm.internal.Lambda

private class RefreshContentLambda(
    private val isLoading: Boolean,
) : Lambda(2), Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, changed: Int) {
        // The flag is fixed at construction, so a new instance is needed for the content to switch
        // between spinner and icon.
        if (isLoading) {
            CircularProgressIndicator(
                color = LedgerGreen,
                strokeWidth = 2.dp,
                modifier = Modifier.size(18.dp),
            )
        } else {
            // Only this branch carries a content description for screen readers; the spinner has
            // none.
            Icon(
                Icons.Outlined.Refresh,
                contentDescription = "刷新明细",
            )
        }
    }
}

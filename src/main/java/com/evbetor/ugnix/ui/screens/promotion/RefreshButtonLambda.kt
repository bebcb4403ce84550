/*
 * Builds a top-bar action that shows a refresh icon button and passes the same loading flag to
 * RefreshContentLambda to fill it.
 */
package com.evbetor.ugnix.ui.screens.promotion

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composer
import kotlin.Unit
import kotlin.jvm.functions.Function3
import kotlin.jvm.internal.Lambda

private class RefreshButtonLambda(
    private val onRefresh: () -> Unit,
    private val isLoading: Boolean,
) : Lambda(3), Function3<RowScope, Composer, Int, Unit> {
    override fun invoke(
        topAppBarScope: RowScope,
        composer: Composer,
        changed: Int,
    ) {
        // The button is disabled while loading, so refresh clicks are ignored until the current
        // load ends.
        IconButton(onClick = onRefresh, enabled = !isLoading) {
            RefreshContentLambda(isLoading).invoke(composer, 0)
        }
    }
}

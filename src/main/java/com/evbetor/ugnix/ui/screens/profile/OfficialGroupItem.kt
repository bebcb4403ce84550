/*
 * Renders caller-supplied composable content as a lazy-list row, adding no layout or state.
 */
package com.evbetor.ugnix.ui.screens.profile

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

@Composable
fun LazyItemScope.OfficialGroupItem(
    officialGroup: @Composable () -> Unit,
) {
    officialGroup()
}

/*
 * Shows the given menu actions as a lazy-list row through ProfileToolsGrid, unchanged.
 */
package com.evbetor.ugnix.ui.screens.profile

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

@Composable
fun LazyItemScope.ToolsGridItem(
    menuItems: List<ProfileMenuAction>,
) {
    ProfileToolsGrid(menuItems)
}

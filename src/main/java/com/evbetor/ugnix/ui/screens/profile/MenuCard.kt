/*
 * Draws a list of menu entries as one white, rounded, slightly raised full-width card, with each
 * entry shown by MenuItemRow in list order and thin dividers between them.
 */
package com.evbetor.ugnix.ui.screens.profile

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Divider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.dp

@Composable
internal fun LazyItemScope.MenuCard(
    menuItems: List<Triple<ImageVector, String, () -> Unit>>,
) {
    Card(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(12.dp),
        colors = CardDefaults.cardColors(containerColor = Color.White),
        elevation = CardDefaults.cardElevation(defaultElevation = 2.dp)
    ) {
        Column {
            // Each Triple is split into icon, title and click handler; an empty list gives an
            // empty card with no rows.
            menuItems.forEachIndexed { index, (icon, title, onClick) ->
                // Separator between consecutive rows only
                if (index > 0) {
                    Divider(thickness = 0.5.dp, color = Color(0xFFEEEEEE))
                }
                MenuItemRow(icon, title, onClick)
            }
        }
    }
}

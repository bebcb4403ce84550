package com.evbetor.ugnix.ui.screens.message

import androidx.compose.material3.FilterChip
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

/**
 * One type filter of the message list; the unread count follows the label once there is one.
 */
@Composable
fun MessageTypeChip(
    label: String,
    count: Int,
    isSelected: Boolean,
    onClick: () -> Unit,
) {
    FilterChip(
        selected = isSelected,
        onClick = onClick,
        label = { Text(if (count > 0) "$label $count" else label) },
    )
}

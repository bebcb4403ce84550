/*
 * Lays out one settings row: a tinted 22dp icon, a text column with the title and an optional
 * smaller subtitle, and one trailing element at the right edge. The whole row is the tap target,
 * and the isLoading flag both gates the tap and picks the trailing element.
 */
package com.evbetor.ugnix.ui.screens.settings

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.KeyboardArrowRight
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * One tappable settings row. While [isLoading] the row ignores taps and a spinner replaces the
 * arrow, so a running check cannot be started twice.
 */
@Composable
internal fun SettingItem(
    icon: ImageVector,
    title: String,
    subtitle: String? = null,
    isLoading: Boolean = false,
    onClick: () -> Unit,
) {
    // clickable comes before padding, so the touch area and ripple cover the 16dp and 14dp insets
    // as well as the content.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(enabled = !isLoading, onClick = onClick)
            .padding(horizontal = 16.dp, vertical = 14.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // A null description lets accessibility services skip the icon and read the title instead.
        Icon(icon, contentDescription = null, tint = Color(0xFFFF6B35), modifier = Modifier.size(22.dp))
        Spacer(Modifier.width(12.dp))
        // weight(1f) gives the texts all width left after the icon, spacer and trailing element,
        // which pins that element to the right edge.
        Column(Modifier.weight(1f)) {
            Text(title, color = FeishuText, fontSize = 15.sp)
            subtitle?.let { Text(it, color = FeishuMuted, fontSize = 12.sp) }
        }
        if (isLoading) {
            CircularProgressIndicator(Modifier.size(18.dp), strokeWidth = 2.dp)
        } else {
            Icon(Icons.AutoMirrored.Filled.KeyboardArrowRight, contentDescription = null, tint = FeishuMuted)
        }
    }
}

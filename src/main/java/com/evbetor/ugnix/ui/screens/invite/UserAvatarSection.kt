/*
 * Shows stats.userAvatar through the shared UserAvatar component as a 32dp circle.
 */
package com.evbetor.ugnix.ui.screens.invite

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import com.evbetor.ugnix.data.model.InviteStats
import com.evbetor.ugnix.ui.components.UserAvatar

/** The user's avatar at the end of the invite page's top bar. */
@Composable
internal fun UserAvatarSection(stats: InviteStats) {
    // Padding comes before size and clip, so the 12dp end gap sits outside the 32dp circle and is
    // not clipped.
    UserAvatar(stats.userAvatar, Modifier.padding(end = 12.dp).size(32.dp).clip(CircleShape))
}

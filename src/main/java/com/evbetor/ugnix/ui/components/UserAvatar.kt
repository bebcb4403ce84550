/*
 * Shows a user avatar loaded by Coil and clipped to a circle, with the default drawable used while
 * loading, on error, and when no URL is given.
 */
package com.evbetor.ugnix.ui.components

import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import coil.compose.AsyncImage
import com.evbetor.ugnix.R

@Composable
fun UserAvatar(
    avatarUrl: String? = null,
    modifier: Modifier = Modifier,
    contentDescription: String = "用户头像",
    contentScale: ContentScale = ContentScale.Crop
) {
    val placeholder = painterResource(R.drawable.default_user_avatar)
    // Blank URLs become null, so Coil shows the fallback without making a request; for example, "
    // " yields null.
    val model = avatarUrl?.trim()?.takeIf { it.isNotEmpty() }

    AsyncImage(
        model = model,
        contentDescription = contentDescription,
        modifier = modifier.clip(CircleShape),
        placeholder = placeholder,
        error = placeholder,
        fallback = placeholder,
        contentScale = contentScale
    )
}

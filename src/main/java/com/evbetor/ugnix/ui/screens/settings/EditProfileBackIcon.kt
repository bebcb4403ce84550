/*
 * A reusable back-arrow icon whose content description 返回 is read by accessibility services, ready
 * to pass as a slot.
 */
package com.evbetor.ugnix.ui.screens.settings

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable

internal val editProfileBackIcon: @Composable () -> Unit =
    @Composable {
        Icon(imageVector = Icons.Default.ArrowBack, contentDescription = "返回")
    }

/*
 * A bold 修改资料 title text held as a ready-made composable value for a title slot.
 */
package com.evbetor.ugnix.ui.screens.settings

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight

internal val editProfileTopBarTitle: @Composable () -> Unit =
    @Composable {
        Text(text = "修改资料", fontWeight = FontWeight.Bold)
    }
